/*
 * Binds each CompetListenInfo to an item_compet_listen row, showing its learner count and grader
 * name, and opens RaceListenerActivity with that item's graderId when the row is tapped.
 */
package com.example.open_main.modules.competistene

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.CompetListenInfo
import com.example.open_main.modules.racelistener.RaceListenerActivity
import kotlinx.android.synthetic.main.item_compet_listen.view.*

class CompetListenAdapter(private val mContext: Context) :
    BaseQuickAdapter<CompetListenInfo, CompetListenAdapter.ItemViewHolder>(
        R.layout.item_compet_listen,
        null
    ) {
    // A plain holder: rows are reached through itemView with synthetic view accessors, not cached
    // fields.
    inner class ItemViewHolder(itemView: View) : BaseViewHolder(itemView)

    override fun convert(holder: CompetListenAdapter.ItemViewHolder, item: CompetListenInfo) {
        with(holder) {

            // Builds the count label from learnNum, e.g. 12 becomes "12人已学习".
            itemView.tv_learn_number.text = "${item.learnNum}人已学习"
            // A null grader name shows blank text instead of "null".
            itemView.tv_listener_title.text = item.graderName ?: ""

            // The listener is set again on every bind, so a recycled row opens the grader of the
            // item it now shows.
            itemView.setOnClickListener {
                RaceListenerActivity.openActivity(mContext, item.graderId)

            }

        }
    }
}
