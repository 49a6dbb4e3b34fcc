/*
 * Binds one exam stage per row and sets what its button does, keying both on the string form of
 * examStatus. convert first resets the optional views. A when over the status then sets the state
 * icon, button text and background, the time lines and, for some states, the remaining-attempt
 * count, score or reward. The click listener switches on the same status to open sign-up, to show
 * a confirm dialog that leads to the test screen, or to open the pass list. The sign-up intent
 * reads isPerfectMsg, examinationId and stage from the adapter at click time, so the owner must
 * assign them first.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.DialogUtils
import com.example.main.R
import com.example.open_main.activity.ExamPassListActivity
import com.example.open_main.activity.ExamSignUpActivity
import com.example.open_main.activity.TestInfoActivity
import com.example.open_main.bean.ExamMatchBean

/**
 * Rows use the layout passed as layoutres, so that layout must hold every view id convert looks
 * up.
 */
class ExamMatchAdapter (val layoutres:Int):BaseQuickAdapter<ExamMatchBean.DataList, BaseViewHolder>(layoutres){
    var title :String = ""
    var isPerfectMsg = false//完善信息
    /**
     * Read only when a status "1" button is tapped. Being lateinit, it throws
     * UninitializedPropertyAccessException if the owner has not assigned it by then.
     */
    lateinit var examinationId:String //考试id
    var stage :Int = 0

    /**
     * Rows are recycled, so each bind must set again every view a branch may change. The branches
     * rely on the reset below and override only what their state needs.
     */
    override fun convert(holder: BaseViewHolder, item: ExamMatchBean.DataList) {
        holder .setText(R.id.title_list,item.stageName)
        holder .setText(R.id.match_tips,item.conditions)
        // This reset runs before the switch: tips shown; score, divider, reward block and
        // attempt-count line hidden. Without it, a recycled row could keep the score of a status
        // "9" row or the reward of a status "5" row.
        holder.setVisible(R.id.match_tips,true)
        holder.setGone(R.id.score,true)
        holder.setGone(R.id.score_devide,true)
        holder.setGone(R.id.reward_layout,true)
        holder.setGone(R.id.item_match_list,true)
        //按考试状态设置状态图标、按钮和时间
        when {
            // Each branch compares examStatus.toString(), and any value not listed, such as "7",
            // falls to the else branch. Statuses "1" and "3" share the icon and blue background
            // and differ only in button text.
            item.examStatus.toString()=="1" -> {
                holder.setGone(R.id.match_state,false)
                holder.setImageResource(R.id.match_state,R.mipmap.match_start)
                holder.setText(R.id.sign_up_btn,"立即报名")
                holder.setBackgroundResource(R.id.sign_up_btn,R.drawable.corne_blue_21)
                holder.setVisible(R.id.sign_up_btn,true)
                holder.setVisible(R.id.match_tips,false)
                holder.setVisible(R.id.match_lock,false)
                holder.setText(R.id.start_time,"开始时间:"+item.startTime)
                holder.setText(R.id.end_time,"截止时间:"+item.endTime)
            }
            item.examStatus.toString()=="2" -> {
                holder.setGone(R.id.match_state,false)
                holder.setImageResource(R.id.match_state,R.mipmap.match_not_start)
                holder.setText(R.id.sign_up_btn,"等待开启")
                holder.setBackgroundResource(R.id.sign_up_btn,R.drawable.corne_gray_21)
                holder.setVisible(R.id.sign_up_btn,true)
                holder.setVisible(R.id.match_tips,false)
                holder.setVisible(R.id.match_lock,false)
                holder.setText(R.id.start_time,"开始时间:"+item.startTime)
                holder.setText(R.id.end_time,"截止时间:"+item.endTime)
            }
            item.examStatus.toString()=="3" -> {
                holder.setGone(R.id.match_state,false)
                holder.setImageResource(R.id.match_state,R.mipmap.match_start)
                holder.setText(R.id.sign_up_btn,"开始答题")
                holder.setBackgroundResource(R.id.sign_up_btn,R.drawable.corne_blue_21)
                holder.setVisible(R.id.sign_up_btn,true)
                holder.setVisible(R.id.match_tips,false)
                holder.setVisible(R.id.match_lock,false)
                holder.setText(R.id.start_time,"开始时间:"+item.startTime)
                holder.setText(R.id.end_time,"截止时间:"+item.endTime)
            }
            item.examStatus.toString()=="4" -> {
                holder.setGone(R.id.match_state,false)
                holder.setImageResource(R.id.match_state,R.mipmap.match_watiing_score)
                holder.setText(R.id.sign_up_btn,"等待结果")
                holder.setBackgroundResource(R.id.sign_up_btn,R.drawable.corne_gray_21)
                holder.setVisible(R.id.sign_up_btn,true)
                holder.setVisible(R.id.match_tips,false)
                holder.setVisible(R.id.match_lock,false)
                holder.setText(R.id.start_time,"开始时间:"+item.startTime)
                holder.setText(R.id.end_time,"截止时间:"+item.endTime)

                // Status "4" adds the attempt-count line and may overwrite the button text and
                // background set just above, based on examCount.
                holder.setGone(R.id.item_match_list,false)
                // A count that parses to a negative number is shown as unlimited; for example "-1"
                // gives the unlimited text and a blue continue button. A null, empty or
                // non-numeric count fails this test and takes the else branch.
                if (!item.examCount.isNullOrEmpty() && (item.examCount.toIntOrNull() ?: 0)<0 ){
                    holder.setText(R.id.item_match_list,"剩余答题次数不限")
                    holder.setText(R.id.sign_up_btn,"继续答题")
                    holder.setBackgroundResource(R.id.sign_up_btn,R.drawable.corne_blue_21)

                }else{
                    var cout = 0
                    try {

                        // toInt throws for an empty or non-numeric count, and the empty catch
                        // leaves cout at 0. Such input therefore shows the waiting-result text and
                        // a count of 0.
                        cout = item.examCount.toInt()
                    }catch (e:Exception) {
                    }

                    // The text chosen here gates the click. A count of 0 sets the waiting-result
                    // text, which blocks the exam from opening. A count of 3 shows the continue
                    // text and "剩余答题次数3次".
                    if (cout==0){
                        holder.setText(R.id.sign_up_btn,"等待结果")
                        holder.setBackgroundResource(R.id.sign_up_btn,R.drawable.corne_gray_21)
                    }else{
                        holder.setText(R.id.sign_up_btn,"继续答题")
                        holder.setBackgroundResource(R.id.sign_up_btn,R.drawable.corne_blue_21)
                    }
                    holder.setText(R.id.item_match_list,"剩余答题次数"+cout+"次")
                }
            }
            item.examStatus.toString()=="5" -> {
                holder.setGone(R.id.match_state,false)
                holder.setImageResource(R.id.match_state,R.mipmap.match_passing)
                holder.setText(R.id.sign_up_btn,"查看结果")
                holder.setBackgroundResource(R.id.sign_up_btn,R.drawable.corne_blue_21)
                holder.setVisible(R.id.sign_up_btn,true)
                holder.setVisible(R.id.match_tips,false)
                holder.setVisible(R.id.match_lock,false)
                holder.setText(R.id.start_time,"开始时间:"+item.startTime)
                holder.setText(R.id.end_time,"截止时间:"+item.endTime)
                // A non-zero award hides the state icon and shows the reward block with awardName.
                // With award 0, the icon stays and the reward block is hidden again.
                if (item.award != 0){//有奖励
                    holder.setGone(R.id.match_state,true)
                    holder.setGone(R.id.reward_layout,false)
                    holder.setText(R.id.reward_text,item.awardName)
                }else{
                    holder.setGone(R.id.match_state,false)
                    holder.setGone(R.id.reward_layout,true)
                }
            }
            item.examStatus.toString()=="6" -> {
                holder.setGone(R.id.match_state,false)
                holder.setImageResource(R.id.match_state,R.mipmap.match_not_passing)
                holder.setText(R.id.sign_up_btn,"查看结果")
                holder.setBackgroundResource(R.id.sign_up_btn,R.drawable.corne_blue_21)
                holder.setVisible(R.id.sign_up_btn,true)
                holder.setVisible(R.id.match_tips,false)
                holder.setVisible(R.id.match_lock,false)
                holder.setText(R.id.start_time,"开始时间:"+item.startTime)
                holder.setText(R.id.end_time,"截止时间:"+item.endTime)
            }
            item.examStatus.toString()=="8" -> {
                holder.setGone(R.id.match_state,false)
                holder.setImageResource(R.id.match_state,R.mipmap.match_endding)
                holder.setText(R.id.sign_up_btn,"比赛结束")
                holder.setBackgroundResource(R.id.sign_up_btn,R.drawable.corne_gray_21)
                holder.setVisible(R.id.sign_up_btn,true)
                holder.setVisible(R.id.match_tips,false)
                holder.setVisible(R.id.match_lock,false)
                holder.setText(R.id.start_time,"开始时间:"+item.startTime)
                holder.setText(R.id.end_time,"截止时间:"+item.endTime)
            }
            // Status "10" shows the row as locked, as the else branch does. The button is made
            // invisible rather than gone, and its text and background are set even though it is
            // hidden.
            item.examStatus.toString()=="10"-> {
                holder.setGone(R.id.match_state,true)
                holder.setImageResource(R.id.match_state,R.mipmap.match_start)
                holder.setText(R.id.sign_up_btn,"立即报名")
                holder.setBackgroundResource(R.id.sign_up_btn,R.drawable.corne_blue_21)
                holder.setVisible(R.id.sign_up_btn,false)
                holder.setVisible(R.id.match_tips,true)
                holder.setVisible(R.id.match_lock,true)
                holder.setText(R.id.start_time,"开始时间:"+item.startTime)
                holder.setText(R.id.end_time,"截止时间:"+item.endTime)
            }
            item.examStatus.toString()=="9"-> {
                holder.setGone(R.id.item_match_list,false)
                if (!item.examCount.isNullOrEmpty() && (item.examCount.toIntOrNull() ?: 0)<0 ){
                    holder.setText(R.id.item_match_list,"剩余答题次数不限")
                    holder.setText(R.id.sign_up_btn,"继续答题")

                }else{
                    var cout = 0
                    try {
                        cout = item.examCount.toInt()
                    }catch (e:Exception){
                    }
                    if (cout==0){
                        holder.setText(R.id.sign_up_btn,"等待结果")
                        holder.setBackgroundResource(R.id.sign_up_btn,R.drawable.corne_gray_21)
                    }else{
                        holder.setText(R.id.sign_up_btn,"继续答题")
                        holder.setBackgroundResource(R.id.sign_up_btn,R.drawable.corne_blue_21)
                    }
                    holder.setText(R.id.item_match_list,"剩余答题次数"+cout+"次")
                }
                // setVisible(false) keeps match_state's space but hides it, unlike the setGone
                // used elsewhere, so the image set on it below is not seen.
                holder.setVisible(R.id.match_state,false)
                holder.setGone(R.id.score,false)
                holder.setGone(R.id.score_devide,false)
                holder.setText(R.id.score,item.score.toString()+" ")
                // The font is loaded from the app's assets on every bind of a status "9" row.
                // createFromAsset fails if fonts/huawenxingkai.TTF is missing.
                val mTypeface = Typeface.createFromAsset(context.assets, "fonts/huawenxingkai.TTF")
                holder.getView<TextView>(R.id.score).typeface =mTypeface
                holder.setImageResource(R.id.match_state,R.mipmap.match_start)
                holder.setVisible(R.id.sign_up_btn,true)
                holder.setVisible(R.id.match_tips,false)
                holder.setVisible(R.id.match_lock,false)
                holder.setText(R.id.start_time,"开始时间:"+item.startTime)
                holder.setText(R.id.end_time,"截止时间:"+item.endTime)
            }
            else ->{
                // Unlisted statuses get a locked look: icon gone, button invisible, tips and lock
                // shown, and the tips text set again from conditions.
                holder.setGone(R.id.match_state,true)//锁状态
                holder.setVisible(R.id.sign_up_btn,false)
                holder.setVisible(R.id.match_tips,true)
                holder.setText(R.id.match_tips,item.conditions)
                holder.setVisible(R.id.match_lock,true)
                holder.setText(R.id.start_time,"开始时间:"+item.startTime)
                holder.setText(R.id.end_time,"截止时间:"+item.endTime)
            }
        }

        // Each bind replaces the previous listener, so a recycled button acts on the item now
        // bound.
        holder.getView<TextView>(R.id.sign_up_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Statuses "2", "8", "10" and any unlisted value trigger no action.
                when( item.examStatus.toString()){
                    "1" ->{
                        // The sign-up intent carries the row's cost, examId and id (as a string)
                        // as matchRegistrationMoney, matchId and stageDetailId, along with the
                        // adapter-level fields.
                        var mIntent = Intent()
                        mIntent.putExtra("isPerfectMsg",isPerfectMsg)
                        mIntent.putExtra("examinationId", examinationId)
                        mIntent.putExtra("isSign", true)
                        mIntent.putExtra("matchRegistrationMoney",item.cost)
                        mIntent.putExtra("matchId",item.examId)
                        mIntent.putExtra("stageDetailId","${item.id}")
                        mIntent.putExtra("stage",stage)
                        mIntent.setClass(context,ExamSignUpActivity::class.java)
                        context.startActivity(mIntent)
                    }
                    "2" ->{

                    }
                    "3", "4", "9" ->{
                        // The button's current text is the gate. Only rows where convert did not
                        // set the waiting-result text get the dialog. Status "3" always passes
                        // because it never sets that text.
                        if (holder.getView<TextView>(R.id.sign_up_btn).text != "等待结果"){
                            DialogUtils.getinstence().showConfirmDiaCustom(context, R.layout.dia_confirm_custom,
                                "考试前注意事项",
                                "开始考试前请再一次确认您的年级是否正确\n\n年级涉及到您考试的试卷，如正确选择“是”，错误选择“否”，返回后在页面下方“个人考试信息”里面填写正确的考试信息",
                                "是", "否",
                                View.OnClickListener { },
                                object : View.OnClickListener {
                                    // This is the dialog's second listener; the first does
                                    // nothing. It opens TestInfoActivity with the row id as
                                    // testPaperId.
                                    override fun onClick(view: View?) {
                                        var mIntent = Intent()
                                        mIntent.putExtra("testPaperId","${item.id}")
                                        mIntent.putExtra("isExam", true)
                                        context?.let {
                                            mIntent.setClass(it,TestInfoActivity::class.java)
                                            it.startActivity(mIntent)
                                        }
                                    }
                                })
                        }
                    }
                    "5", "6" ->{
                        // Here stageDetailId carries item.stageId, while the sign-up intent puts
                        // item.id under the same key.
                        var mIntent = Intent()
                        mIntent.putExtra("stageDetailId","${item.stageId}")
                        mIntent.putExtra("examStatus","${item.examStatus}")
                        context?.let {
                            mIntent.setClass(it,ExamPassListActivity::class.java)
                            it.startActivity(mIntent)
                        }

                    }
                }
            }
        })
    }
}
