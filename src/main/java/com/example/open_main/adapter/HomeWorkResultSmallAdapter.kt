/*
 * Draws one numbered cell per sub-question in the result grid and colours it by isPass.
 */
package com.example.open_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.TestQuestionThreeVO
import com.example.main.R

class HomeWorkResultSmallAdapter(val layoutres: Int) : BaseQuickAdapter<TestQuestionThreeVO, BaseViewHolder>(layoutres) {
    override fun convert(holder: BaseViewHolder, item: TestQuestionThreeVO) {
        holder.setText(R.id.item_home_work_title,(data.indexOf(item)+1).toString())
         // A value of 1 gives the red background and 2 the blue one; any other value sets nothing,
         // so the cell keeps whatever background it already had.
         when(item.isPass){
             1 -> holder.setBackgroundResource(R.id.item_home_work_title,R.drawable.ov_red_store)
             2 -> holder.setBackgroundResource(R.id.item_home_work_title,R.drawable.ov_blue_store)
         }
    }
}
