/*
 * A single callback that receives a mutable list of MessageListBean.Data entries.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.MessageListBean

interface IMessageHomepageView : BaseMvpView {

    fun setListData(listData: MutableList<MessageListBean.Data>)
}
