/*
 * Renders one big question per row, with its title and a nested five-column grid of its
 * sub-questions. Every bind builds a fresh HomeWorkResultSmallAdapter and GridLayoutManager for
 * the inner RecyclerView, so a recycled row shows the new item's list.
 */
package com.example.open_main.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.QuestionListBean
import com.example.main.R

class HomeWorkResultAdapter(val layoutres: Int) : BaseQuickAdapter<QuestionListBean, BaseViewHolder>(layoutres) {
    override fun convert(holder: BaseViewHolder, item: QuestionListBean) {
         var view = holder.getView<RecyclerView>(R.id.item_question_list)
        view.layoutManager = GridLayoutManager(context,5)
        var adapter = HomeWorkResultSmallAdapter(R.layout.item_home_work_small)
        adapter.setList(item.testQuestionThreeVOList)
        view.adapter = adapter
        holder.setText(R.id.big_question,item.title)
    }
}
