/*
 * Shows one finished test record per row, with paper name, completion time and score. Tapping the
 * row opens TestAnalysisActivity for that paper.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.activity.TestAnalysisActivity
import com.example.open_main.bean.RecordNoteBean

class TestRecordAdapter(val layoutres: Int) :
    BaseQuickAdapter<RecordNoteBean.Datum, BaseViewHolder>(layoutres) {
    override fun convert(holder: BaseViewHolder, item: RecordNoteBean.Datum) {
        holder.setText(R.id.titile, item.paperName)
        // The prefix and the "分" suffix are fixed text, so a score of 85 shows as "85分".
        holder.setText(R.id.complate_time, "完成时间:${item.createTime}")
        holder.setText(R.id.user_score, "${item.score}分")
        holder.getView<RelativeLayout>(R.id.layout_bg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The variable is an Intent despite its name; it carries the paper's
                // classificationFourId, number and paperId as extras.
                var bundle = Intent()
                bundle.putExtra("classificationFourId", item.classificationFourId)
                bundle.putExtra("number", item.number)
                bundle.putExtra("paperId", item.paperId)
                bundle.setClass(context, TestAnalysisActivity::class.java)
                context.startActivity(bundle)

            }
        })
    }
}
