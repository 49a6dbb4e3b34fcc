/*
 * Binds class details into rows using a layout id chosen by the caller, so that layout must
 * contain every view id referenced here. Each row wires three actions: editing the student name
 * opens InputActivity with title and hint extras, exiting posts Event.ExitClass on the default
 * EventBus for a subscriber to handle, and tapping the class card opens ClassPageActivity. None of
 * the three actions carries the row's item, so whatever receives them cannot tell which row was
 * used.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.activity.ClassPageActivity
import com.example.open_main.activity.InputActivity
import com.example.open_main.bean.MyClassInfoBean

import org.greenrobot.eventbus.EventBus

class MyClassAdapter(val layoutres: Int): BaseQuickAdapter<MyClassInfoBean.Data,BaseViewHolder>(layoutres,null) {
    override fun convert(holder: BaseViewHolder, item: MyClassInfoBean.Data) {
        holder.let {
            // The class name and student name are joined by two spaces in a single text view.
            it.setText(R.id.class_name,item.classesName+"  "+item.studentName)
            it.setText(R.id.people_number,"人数: ${item.personCount} ")
            it.setText(R.id.calss_id,"班级号: ${item.classesNo}")
            it.setText(R.id.school,"学校:${item.schoolName}")
            it.setText(R.id.title,"班级公告：${item.classesNotice}")
            //修改学生姓名
            it.getView<RelativeLayout>(R.id.edit_student_name).setOnClickListener {
                var intent = Intent()
                // InputActivity receives only these two display strings and no identifier of the
                // class or student.
                intent.putExtra("title","修改姓名" )
                intent.putExtra("hint","请输入新的姓名" )
                context?.let { context->
                    intent.setClass(context,InputActivity::class.java)
                    context.startActivity(intent)
                }
            }
            it.getView<TextView>(R.id.exit_class).setOnClickListener {
                // A new event is posted on each tap, so repeated taps deliver repeated events to
                // the subscribers.
                EventBus.getDefault().post(Event.ExitClass())
            }
            it.getView<LinearLayout>(R.id.my_class).setOnClickListener {

                context?.let {context ->
                    var intent=Intent()
                    // ClassPageActivity is started with an empty intent, so every row opens the
                    // same screen.
                    intent.setClass(context,ClassPageActivity::class.java)
                    context.startActivity(intent)

                }
            }
        }
    }
}
