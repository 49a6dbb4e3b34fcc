/*
 * Wraps a caller-supplied mutable list of TestBean in a multi-type adapter whose convert binds no
 * item data to the rows.
 */
package com.example.open_main.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.open_teach.massage.adapters.TestBean

class MessageOfNewbiesCourseAdapter(data: MutableList<TestBean>) : BaseMultiItemQuickAdapter<TestBean, BaseViewHolder>(data){
    override fun convert(holder: BaseViewHolder, item: TestBean) {
    }
}
