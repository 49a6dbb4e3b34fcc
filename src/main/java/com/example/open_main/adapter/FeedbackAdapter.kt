/*
 * Lists FeedbackBean items with the row layout id the caller passes in, leaving row views as
 * inflated.
 */
package com.example.open_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.open_main.bean.FeedbackBean

class FeedbackAdapter(layout: Int) :
    BaseQuickAdapter<FeedbackBean, BaseViewHolder>(layout) {
    override fun convert(holder: BaseViewHolder, item: FeedbackBean) {
    }

}
