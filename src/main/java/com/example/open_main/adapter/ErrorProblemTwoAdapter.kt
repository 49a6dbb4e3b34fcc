/*
 * Binds the units inside one expanded book entry, and pageType decides both the label and the
 * screen a tap opens. With pageType 2 a tap opens ErrorProblemTestMainActivity, with 1 it opens
 * KeyWordActivity, and with any other value it opens TestInfoActivity as a non-exam paper. Each
 * target gets the unit's id in a different form. The delete icon posts the unit on EventBus once
 * the confirm dialog's trailing lambda runs.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.activity.ErrorProblemTestMainActivity
import com.example.open_main.activity.KeyWordActivity
import com.example.open_main.activity.TestInfoActivity
import com.example.open_main.bean.KeyWordBookBean
import org.greenrobot.eventbus.EventBus

class ErrorProblemTwoAdapter(layoutres: Int) : BaseQuickAdapter<KeyWordBookBean.Son, BaseViewHolder>(layoutres) {
    var pageType = 1

    override fun convert(holder: BaseViewHolder, item: KeyWordBookBean.Son) {
        val paint = holder.getView<TextView>(R.id.unit_name).paint
        paint.isFakeBoldText = true
        // A unit of the book shows how many wrong questions it holds.
        if (pageType != 0){
            // For example, name "Unit 1" with wrongNum 5 reads "Unit 1（5题）", while pageType 0
            // shows only "Unit 1".
            holder.setText(R.id.unit_name, "${item.name}（${item.wrongNum}题）")
        }else{
            holder.setText(R.id.unit_name, item.name)
        }
        holder.getView<ImageView>(R.id.delete_item).setOnClickListener {
            DialogUtils.getinstence().showConfirmdia(context, "删除错题", "是否删除所选择的目录下面的错题？", {

            }) {
                // Only the unit is posted; the removal itself is left to whatever receives the
                // event.
                EventBus.getDefault().post(Event.DeleteErrorQuestion(item))
            }
        }
        // Rows are numbered from 1, so the third unit shows 3.
        holder.setText(R.id.problem_num, (this.data.indexOf(item) + 1).toString())
        holder.getView<TextView>(R.id.unit_name).setOnClickListener {
            when(pageType){
                2->{
                    val intent = Intent()
                    intent.putExtra("testQuestionOneId", item.id)
                    intent.putExtra("title", item.name)
                    intent.setClass(context, ErrorProblemTestMainActivity::class.java)
                    context.startActivity(intent)
                }
                1->{
                    val intent = Intent()
                    // This target takes the id as an Int, while the else branch passes it as a
                    // String.
                    intent.putExtra("classificationThreeId", item.id.toInt())
                    intent.setClass(context, KeyWordActivity::class.java)
                    context.startActivity(intent)
                }
                else->{
                    val intent = Intent()
                    intent.putExtra("realTestPaperId", item.id.toString())
                    intent.putExtra("isExam", false)
                    intent.setClass(context, TestInfoActivity::class.java)
                    context.startActivity(intent)
                }
            }
        }
    }
}
