/*
 * Binds each RecordListBean.Three row of a record list: it shows the unit name in bold, a 1-based
 * position number and the record's creation time, and wires two actions. The delete icon opens a
 * confirm dialog whose second callback posts Event.DeleteErrorQuestion through EventBus, for a
 * subscriber elsewhere to handle. Tapping the unit name opens TestAnalysisActivity with the
 * record's classificationFourId, number and paperId as extras.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.activity.TestAnalysisActivity
import com.example.open_main.bean.RecordListBean
import org.greenrobot.eventbus.EventBus

class HomeWorkRecordTwoListAdapter (layoutres:Int) : BaseQuickAdapter<RecordListBean.Three, BaseViewHolder>(layoutres){
   var pageType: Int = 1
    override fun convert(holder: BaseViewHolder, item: RecordListBean.Three) {
        holder.getView<TextView>(R.id.unit_name).paint.isFakeBoldText = true
        if(pageType != 0){
            holder.setText(R.id.unit_name,item.unitName)
        }else{
            holder.setText(R.id.unit_name,item.unitName)
        }
        holder.getView<ImageView>(R.id.delete_item).setOnClickListener { v ->
            DialogUtils.getinstence().showConfirmdia(context,"删除错题","是否删除所选择的目录下面的错题？",{
                v->
            },{
                v->
                   EventBus.getDefault().post(Event.DeleteErrorQuestion(item))
            })
        }
        // The position comes from indexOf on the adapter's list, so the first row shows 1; if two
        // items are equal, both show the index of the first one.
        holder.setText(R.id.problem_num,(data.indexOf(item)+1).toString())
        holder.getView<TextView>(R.id.tv_create_time).visibility = View.VISIBLE
        // A null record or createTime shows an empty text rather than the previous row's time.
        holder.setText(R.id.tv_create_time,item.record?.createTime ?: "")
        holder.getView<TextView>(R.id.unit_name).setOnClickListener({
            val data = Intent()
            data.putExtra("classificationFourId", item.record.classificationFourId)
            data.putExtra("number", item.record.number)
            data.putExtra("paperId", item.record.paperId)
            data.setClass(context,TestAnalysisActivity::class.java)
            context.startActivity(data)
        })
    }
}
