/*
 * Shows a popup window holding one wheel picker over a list of Dautm names and reports the chosen
 * position through OnItemClick. The init block inflates the layout, records every wheel change in
 * selectedIndex and wires the cancel and ok buttons; setdata then fills the wheel and picks its
 * starting row. Calls are chained builder-style: setdefaultselect must come before setdata, and
 * setOnItemClick must run before any button or row tap, because both back lateinit fields that
 * throw if read while unset.
 */
package com.example.open_main.customview

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.R
import com.example.common.view.audiodialog.BasePopupWindow
import com.example.open_main.bean.Dautm
import com.lljjcoder.citypickerview.widget.wheel.OnWheelChangedListener
import com.lljjcoder.citypickerview.widget.wheel.WheelView

class ExerSelPop(context: Context) : BasePopupWindow(context) {
    private var selectlist: WheelView
    private lateinit var selectname: String

    private var showType: Int = 0
    private var adapter: ArrayWheelAdapter<String>? = null
    private var selectBean: MutableList<Dautm>? = null
    private lateinit var onItemClick: OnItemClick

    /**
     * Stays -1 until the wheel fires a change, so an untouched wheel can be told apart from a real
     * pick.
     */
    private var selectedIndex = -1

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_exerselpop, null)
        selectlist = view.findViewById(R.id.select_data)
        selectlist.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(view: WheelView?, oldValue: Int, newValue: Int) {
                selectedIndex = newValue
            }
        })
        view.findViewById<TextView>(R.id.cancel_btn).setOnClickListener { dismiss() }
        // Reports the last wheel position, or 0 when the wheel never moved, then closes the popup.
        view.findViewById<TextView>(R.id.ok_btn).setOnClickListener {
            if (selectedIndex != -1) {
                onItemClick.onItemClick(selectedIndex)
            } else {
                onItemClick.onItemClick(0)
            }
            dismiss()
        }
        this.contentView = view
    }

    /**
     * Sets the popup width and the showType that setdata branches on.
     */
    constructor(context: Context, width: Int, type: Int) : this(context) {
        this.width = width
        showType = type
    }

    fun setdefaultselect(selectname: String): ExerSelPop {
        this.selectname = selectname
        return this
    }

    /**
     * Inserts a fixed first entry into the caller's own list, so positions reported later count
     * that entry as 0 and every original item shifts up by one. Example: names [A, B] with default
     * B become [fixed, A, B], B is flagged and the wheel starts at 2.
     */
    fun setdata(selectBean: MutableList<Dautm>): ExerSelPop {
        this.selectBean = selectBean
        var index = 0
        when (showType) {
            0 -> {
                selectBean.add(
                    0, Dautm(isselect = false, name = "不限")
                )
                index = 0
            }
            1 -> {
                selectBean.add(
                    0, Dautm(isselect = false, name = "不限")
                )
                index = 1
            }
            2 -> {
                selectBean.add(
                    0, Dautm(isselect = false, name = "不限")
                )
                index = 2
            }
            else -> {
                selectBean.add(
                    0, Dautm(name = "不限")
                )
                index = 0
            }
        }
        // Flags each entry whose name equals the default; with several matches the later one
        // decides selectIndex below.
        selectBean.forEach {
            it.isselect = it.name == selectname
        }
        val arrayList = ArrayList<String>()
        var selectIndex = 0
        selectBean.forEach {
            if (it.isselect) {
                selectIndex = selectBean.indexOf(it)
            }
            // index is 0, 1 or 2 for every showType, so every name reaches the wheel.
            when (index) {
                0 -> {
                    arrayList.add(it.name)
                }
                1 -> {
                    arrayList.add(it.name)
                }
                2 -> {
                    arrayList.add(it.name)
                }
                else -> {
                }
            }
        }

        val shadesOfGray = Color.parseColor("#B3FFFFFF")
        selectlist.setShadowColor(shadesOfGray, shadesOfGray, shadesOfGray)
        selectlist.viewAdapter = com.lljjcoder.citypickerview.widget.wheel.adapters.ArrayWheelAdapter(
            context, arrayList.toTypedArray()
        )
        // Starts the wheel on the flagged entry, or on the prepended one when nothing matched.
        selectlist.currentItem = selectIndex



        return this
    }

    fun setOnItemClick(onItemClick: OnItemClick): ExerSelPop {
        this.onItemClick = onItemClick
        return this
    }

    /**
     * Row adapter where tapping a row flags it alone, refreshes the list, reports its position and
     * closes the popup.
     */
    inner class TeacherMataAdapter(val layoutres: Int) :
        BaseQuickAdapter<Dautm, BaseViewHolder>(layoutres) {

        override fun convert(holder: BaseViewHolder, item: Dautm) {
            if (item.isselect) {
                holder.getView<TextView>(R.id.select_title)
                    .setTextColor(Color.parseColor("#ff44A6FF"))
            } else {
                holder.getView<TextView>(R.id.select_title)
                    .setTextColor(Color.parseColor("#ff666666"))
            }
            holder.setText(R.id.select_title, item.name)
            holder.getView<RelativeLayout>(R.id.select_bg).setOnClickListener {
                data.forEach { bean ->
                    bean.isselect = bean == item
                    notifyDataSetChanged()
                }
                onItemClick.onItemClick(data.indexOf(item))
                dismiss()
            }
        }

    }

    interface OnItemClick {
        fun onItemClick(position: Int)
    }

}
