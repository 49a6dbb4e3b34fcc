/*
 * Binds expandable lesson rows. Each header shows a name, a divider on every row but the last, and
 * either a VIP lock or an expand arrow, and each row hosts a three-column grid of question cells
 * built from item.datums. A header tap does one of three things: it posts Event.JumToLast through
 * EventBus for viewable items whose classificationOneId is 1, it expands only the tapped row for
 * other viewable items, and it opens the payment screen for items that cannot be viewed.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.QuestionListBean
import com.example.main.R
import com.example.open_main.activity.PayForVipActivity
import com.example.open_main.bean.BookFourBean
import com.example.open_main.util.Event
import org.greenrobot.eventbus.EventBus

class BookKeshiAdapter(val layoutres: Int) :
    BaseQuickAdapter<BookFourBean.Four, BaseViewHolder>(layoutres) {

    private var isVip = true
    private var isFree = false

    fun isVip(): Boolean {
        return isVip
    }

    fun setVip(vip: Boolean) {
        this.isVip = vip
    }

    fun isFree(): Boolean {
        return isFree
    }

    fun setFree(free: Boolean) {
        this.isFree = free
    }

    private var chargeType = -1
    fun getChargeType(): Int {
        return chargeType
    }

    fun setChargeType(chargeType: Int) {
        this.chargeType = chargeType
    }

    override fun convert(holder: BaseViewHolder, item: BookFourBean.Four) {

        // indexOf matches by equals and scans the list on every bind, so with equal items it
        // returns the first match.
        var index = data.indexOf(item)


        // With four items, only the row at index 3 hides its divider.
        if (index == data.size - 1) {
            holder.setGone(R.id.devide, true)
        } else {
            holder.setGone(R.id.devide, false)
        }

        if (item.selected) {
            holder.setImageResource(R.id.down_btn, R.mipmap.blue_down)
            holder.setGone(R.id.big_question_rv, false)
        } else {
            holder.setImageResource(R.id.down_btn, R.mipmap.blue_up)
            holder.setGone(R.id.big_question_rv, true)
        }
        // This runs after the selected check, so a classificationOneId of 1 always keeps the row
        // collapsed with the up arrow, whatever selected holds.
        if (item.classificationOneId == 1) {
            holder.setVisible(R.id.down_btn, true)
            holder.setImageResource(R.id.down_btn, R.mipmap.blue_up)
            holder.setGone(R.id.big_question_rv, true)

        }

        // This runs last, so for items that cannot be viewed it hides the arrow even if an earlier
        // step showed it.
        if (item.isCanView) {
            holder.setVisible(R.id.vip_lock, false)
            holder.setVisible(R.id.down_btn, true)

        } else {
            holder.setVisible(R.id.vip_lock, true)
            holder.setVisible(R.id.down_btn, false)

        }

        val big_question_rv = holder.getView<RecyclerView>(R.id.big_question_rv)
        // A fresh layout manager and child adapter are created on every bind, so no grid state
        // carries over between bindings.
        big_question_rv.layoutManager = GridLayoutManager(context, 3)
        val bigAdapter = BookBigAdapter(R.layout.item_book_big)
        bigAdapter.setNewInstance(
            item.datums as MutableList<QuestionListBean>
        )

        // Child items are locked while the VIP lock icon is shown
        bigAdapter.setLock(holder.getView<View>(R.id.vip_lock).visibility == View.VISIBLE)
        // The lock is set just before the adapter is attached, so the child cells start with the
        // lock state of this row.
        big_question_rv.adapter = bigAdapter

        holder.setText(R.id.keshi_name, item.name)

        holder.getView<RelativeLayout>(R.id.keshi_title)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (item.isCanView) {
                        if (item.classificationOneId == 1) {
                            EventBus.getDefault().post(Event.JumToLast(item))
                        } else {
                            // Only the tapped item ends up selected, so at most one row is open,
                            // and tapping an open row leaves it open.
                            data.forEach {
                                it.selected = (item == it)
                            }
                            // A full refresh is needed because the row that was previously open
                            // changes as well as the tapped one.
                            notifyDataSetChanged()
                        }
                    } else {
                        context.startActivity(
                            Intent().setClass(
                                context,
                                PayForVipActivity::class.java
                            )
                        )
                    }

                }

            })

    }
}
