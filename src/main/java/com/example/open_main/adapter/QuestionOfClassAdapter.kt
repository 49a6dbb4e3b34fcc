/*
 * Binds homework rows: a status badge, the name, the class, the deadline, a date and the
 * requirement, plus a selection radio in edit mode. In edit mode, a tap on the row or on its
 * view_1 area toggles the item's isSelected flag. Outside edit mode, a row tap routes by status.
 * Rows showing "去练习" go straight to jumptoDetail; other rows first read the stored IS_OVERDUE
 * value and either open a VIP dialog or continue. jumptoDetail asks for three runtime permissions
 * through PermissionX and then opens a result or practice screen chosen by assignType and
 * completion. iseditor and isHomeWork are read during binding, so callers must refresh the list
 * after changing them.
 */
package com.example.open_main.adapter

import android.Manifest
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.blankj.utilcode.util.SPUtils
import com.example.common.core.AppUtil
import com.example.common.util.DialogUtils
import com.example.main.R
import com.example.open_main.activity.ExamInfoActivity
import com.example.open_main.activity.HomeWorkKeyWordActivity
import com.example.open_main.activity.HomeWorkResultActivity
import com.example.open_main.activity.PayForVipActivity
import com.example.open_main.activity.TestInfoActivity
import com.example.open_main.bean.HttpHomeWorkBean.HomeWork
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback

class QuestionOfClassAdapter(val layoutres: Int) : BaseQuickAdapter<HomeWork, BaseViewHolder>(layoutres, null) {

    /**
     * Host passed to PermissionX.init. Because it is lateinit, it must be assigned before any tap
     * reaches jumptoDetail, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var activity: FragmentActivity

    //是否编辑状态
    var iseditor: Boolean = false
    /** 是否我的作业，是则隐藏日期布局 */
    var isHomeWork: Boolean = false

    override fun convert(holder: BaseViewHolder, item: HomeWork) {

        // Outside edit mode the content is shifted 45dp to the left with a matching right margin,
        // over the leading selection area, which is hidden then; edit mode resets both margins to 0
        // and shows it.
        holder.setVisible(R.id.select_img, iseditor)
        // Both branches set both margins because row views are recycled. A row last bound in one
        // mode must not keep the other mode's offset.
        if (!iseditor) {
            val titleContent = holder.getView<RelativeLayout>(R.id.content_layout)
            // The cast requires content_layout's parent to be a RelativeLayout. Any other parent
            // type throws ClassCastException here.
            val layoutParmProgress = titleContent.layoutParams as RelativeLayout.LayoutParams
            layoutParmProgress.setMargins(AppUtil.INSTANCE.dp2px(context, -45f), layoutParmProgress.topMargin, AppUtil.INSTANCE.dp2px(context, 45f), layoutParmProgress.bottomMargin)
            titleContent.layoutParams = layoutParmProgress
        } else {
            val titleContent = holder.getView<RelativeLayout>(R.id.content_layout)
            val layoutParmProgress = titleContent.layoutParams as RelativeLayout.LayoutParams
            layoutParmProgress.setMargins(AppUtil.INSTANCE.dp2px(context, 0f), layoutParmProgress.topMargin, AppUtil.INSTANCE.dp2px(context, 0f), layoutParmProgress.bottomMargin)
            titleContent.layoutParams = layoutParmProgress
            // item.isSelected is the only record of selection. The radio only mirrors it, and the
            // click handlers below flip the flag and rebind the row.
            holder.getView<RadioButton>(R.id.select_img).isChecked = item.isSelected
        }
        // Maps stateName to the badge label and colour. vip_tag is shown only for "已退回" (labelled
        // "被退回") and "未达标". Any other value, null included, falls to the blue "去练习" badge.
        when (item.stateName) {
            "已完成" -> {
                holder.setGone(R.id.vip_tag, true)
                holder.setText(R.id.homework_state, "已完成")
                holder.setBackgroundResource(R.id.homework_state, R.drawable.corner_green_left_13)
            }
            "已退回" -> {
                holder.setGone(R.id.vip_tag, false)
                holder.setText(R.id.homework_state, "被退回")
                holder.setBackgroundResource(R.id.homework_state, R.drawable.corner_red_left_13)
            }
            "已过期" -> {
                holder.setGone(R.id.vip_tag, true)
                holder.setText(R.id.homework_state, "已过期")
                holder.setBackgroundResource(R.id.homework_state, R.drawable.corner_gray_left_13)
            }
            "未达标" -> {
                holder.setGone(R.id.vip_tag, false)
                holder.setText(R.id.homework_state, "未达标")
                holder.setBackgroundResource(R.id.homework_state, R.drawable.corner_yellow_left_13)
            }
            else -> {
                holder.setGone(R.id.vip_tag, true)
                holder.setText(R.id.homework_state, "去练习")
                holder.setBackgroundResource(R.id.homework_state, R.drawable.corner_blue_left_13)
            }
        }
        holder.setText(R.id.name, item.assignName)
        // The class name and class number share one TextView, separated by a run of spaces.
        holder.setText(R.id.class_name_id, item.classesName + "       班级号：" + item.classesNo)
        holder.setText(R.id.end_time, "截止时间：" + item.receiveTime)
        // The date prefers sendTime and falls back to createTime when sendTime is null.
        holder.setText(R.id.data, if (item.sendTime == null) item.createTime else item.sendTime)
        holder.setText(R.id.remark, "作业要求：" + item.requirementName)
        // The row shows requirementName, but the tap opens ExamInfoActivity with item.remark as
        // the detail text.
        holder.getView<TextView>(R.id.remark).setOnClickListener {
            val intent = Intent()
            intent.putExtra("examinationCompetitionDetail", item.remark)
            intent.putExtra("title", "作业要求")
            intent.setClass(context, ExamInfoActivity::class.java)
            context.startActivity(intent)
        }
        // view_1 toggles selection only in edit mode. Outside edit mode, taps on it do nothing
        // here.
        holder.getView<View>(R.id.view_1).setOnClickListener {
            if (iseditor) {
                item.isSelected = !item.isSelected
                // notifyItemChanged rebinds the row at the item's position in data, so the radio
                // picks up the flipped flag.
                notifyItemChanged(data.indexOf(item))
            }
        }
        holder.itemView.setOnClickListener {
            if (iseditor) {
                item.isSelected = !item.isSelected
                notifyItemChanged(data.indexOf(item))
            } else {
                when (item.stateName) {
                    "已过期" -> {
                        // 已过期的作业不响应点击
                    }
                    else -> {
                        // The decision uses the badge text set above, not stateName. "去练习" appears
                        // only for states outside the four matched ones, so those rows skip the
                        // IS_OVERDUE check.
                        if (holder.getView<TextView>(R.id.homework_state).text.toString() == "去练习") {
                            jumptoDetail(item)
                        } else {
                            // Read from SPUtils on every tap. When the key is absent, the default
                            // matches none of the codes, so the tap proceeds to jumptoDetail.
                            var Is_ovedue = SPUtils.getInstance().getString("IS_OVERDUE", "")
                            when (Is_ovedue) {
                                //作业付费过期 去开通
                                "1001", "1003", "1005" -> {
                                    // click_layout opens PayForVipActivity and then dismisses;
                                    // close_btn only dismisses. Both listeners are attached before
                                    // show().
                                    val dialog = DialogUtils
                                        .getinstence()
                                        .initDialog(context, R.layout.dia_vip_open, Gravity.CENTER)
                                    dialog.findViewById<ImageView>(R.id.click_layout).setOnClickListener {
                                        val intent = Intent()
                                        intent.setClass(context, PayForVipActivity::class.java)
                                        context.startActivity(intent)
                                        dialog.dismiss()
                                    }
                                    dialog.findViewById<ImageView>(R.id.close_btn).setOnClickListener {
                                        dialog.dismiss()
                                    }
                                    dialog.show()
                                }
                                else -> {
                                    jumptoDetail(item)
                                }
                            }
                        }
                    }
                }
            }
        }

        // Hidden for "my homework" lists. Both branches are needed because a recycled row must not
        // keep the previous list's visibility.
        if (isHomeWork) {
            holder.setGone(R.id.data, true)
        } else {
            holder.setGone(R.id.data, false)
        }

    }

    /**
     * Requests RECORD_AUDIO, WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE through PermissionX on
     * activity each time it is called. Only when allGranted is true does it build an Intent and
     * start a screen; otherwise it shows a toast asking for the permissions.
     */
    private fun jumptoDetail(item: HomeWork) {
        PermissionX.init(activity)
            .permissions(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
            )
            .request(object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: MutableList<String>,
                    deniedList: MutableList<String>
                ) {
                    if (allGranted) {
                        // Only the not-completed branches of types 2 and 3 fill this Intent. The
                        // other branches declare their own.
                        val intent = Intent()
                        // An assignType other than 1, 2 or 3 starts nothing, even after the
                        // permissions are granted.
                        when (item.assignType) {
                            1 -> {
                                if (item.stateName == "已完成") {
                                    val intent = Intent()
                                    // tag carries the same number as the assignType branch, so
                                    // HomeWorkResultActivity receives the homework type.
                                    intent.putExtra("tag", 1)
                                    intent.putExtra("homeWorkId", item.assignId)
                                    intent.putExtra("id", item.id)
                                    // The paper question ids are sent as one comma-joined String,
                                    // while smallQuest and bigQuest go as long arrays.
                                    intent.putExtra("testPaperId", getTestPaperIdStr(item.paperQuest))
                                    intent.putExtra("title", item.assignName)
                                    intent.putExtra(
                                        "smallQuest",
                                        item.smallQuest.toLongArray()
                                    )
                                    intent.putExtra("bigQuest", item.bigQuest.toLongArray())
                                    // Result screens get assignClassesId converted to a String.
                                    // The practice screens below receive it unconverted.
                                    intent.putExtra("assignClassesId", item.assignClassesId.toString())
                                    intent.setClass(context, HomeWorkResultActivity::class.java)
                                    context.startActivity(intent)
                                } else {
                                    val intent = Intent()
                                    intent.putExtra("homeWorkId", item.assignId)
                                    intent.putExtra("id", item.id)
                                    intent.putExtra("testPaperId", getTestPaperIdStr(item.paperQuest))
                                    intent.putExtra("title", item.assignName)
                                    intent.putExtra(
                                        "smallQuest",
                                        item.smallQuest.toLongArray()
                                    )
                                    intent.putExtra(
                                        "bigQuest",
                                        item.bigQuest.toLongArray()
                                    )
                                    intent.putExtra("assignClassesId", item.assignClassesId)
                                    intent.setClass(context, HomeWorkKeyWordActivity::class.java)
                                    context.startActivity(intent)
                                }
                            }
                            2 -> {
                                if (item.stateName == "已完成") {
                                    val intent = Intent()
                                    intent.putExtra("tag", 2)
                                    intent.putExtra("assignClassesId", item.assignClassesId.toString())
                                    intent.putExtra("homeWorkId", item.assignId.toString())
                                    intent.putExtra("isExam", false)
                                    intent.putExtra("id", item.id)
                                    intent.putExtra("bigQuest", item.bigQuest.toLongArray())
                                    intent.setClass(context, HomeWorkResultActivity::class.java)
                                    context.startActivity(intent)
                                } else {
                                    intent.putExtra("homeWorkId", item.assignId.toString())
                                    intent.putExtra("isExam", false)
                                    intent.putExtra("id", item.id)
                                    intent.putExtra("bigQuest", item.bigQuest.toLongArray())
                                    intent.putExtra("assignClassesId", item.assignClassesId)
                                    intent.setClass(context, TestInfoActivity::class.java)
                                    context.startActivity(intent)
                                }
                            }
                            3 -> {
                                if (item.stateName == "已完成") {
                                    val intent = Intent()
                                    intent.putExtra("tag", 3)
                                    intent.putExtra("homeWorkId", item.assignId.toString())
                                    intent.putExtra("isExam", false)
                                    intent.putExtra("id", item.id)
                                    intent.putExtra("paperQuest", item.paperQuest.toLongArray())
                                    intent.putExtra("assignClassesId", item.assignClassesId.toString())
                                    intent.setClass(context, HomeWorkResultActivity::class.java)
                                    context.startActivity(intent)

                                }else{
                                    intent.putExtra("homeWorkId", item.assignId.toString())
                                    intent.putExtra("isExam", false)
                                    intent.putExtra("id", item.id)
                                    intent.putExtra("paperQuest", item.paperQuest.toLongArray())
                                    intent.putExtra("assignClassesId", item.assignClassesId)
                                    intent.setClass(context, TestInfoActivity::class.java)
                                    context.startActivity(intent)
                                }
                            }
                        }

                    } else {
                        Toast.makeText(context, "请同意相关权限！", Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    /**
     * Joins ids with commas and no trailing separator. For example, [12, 34, 56] gives "12,34,56",
     * and [7] gives "7".
     */
    private fun getTestPaperIdStr(list: List<Long>): String {
        val stringBuilder = StringBuffer()
        list.forEachIndexed { index, id ->
            stringBuilder.append(id.toString())
            if (index != list.size - 1) {
                stringBuilder.append(",")
            }
        }
        return stringBuilder.toString()
    }
}
