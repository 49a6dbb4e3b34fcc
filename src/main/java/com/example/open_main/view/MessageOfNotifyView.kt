/*
 * Is the view side of a message list: showList receives the messages, and refresh asks for a
 * reload.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.SingleMessageListBean

/**
 * A list of one kind of message, which reloads after a class invitation is answered.
 */
interface MessageOfNotifyView : BaseMvpView {
    fun showList(list: List<SingleMessageListBean.MessageBean>)
    fun refresh()
}
