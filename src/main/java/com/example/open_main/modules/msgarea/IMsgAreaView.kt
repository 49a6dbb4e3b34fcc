/*
 * Contract the message-area presenter calls to deliver a page of items or ask for a reload; the
 * loading and error hooks do nothing by default.
 */
package com.example.open_main.modules.msgarea

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.MsgAreaInfo

interface IMsgAreaView : BaseMvpView {
    fun dataLoadSuccess(list:List<MsgAreaInfo>)
    fun refreshItem()
    override fun showLoding(msg: String) {}
    override fun hideLoding() {}
    override fun showerr(err: String) {}
}
