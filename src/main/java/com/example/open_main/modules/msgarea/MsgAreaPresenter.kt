/*
 * Loads area messages page by page through MessageOfNotifyModel and marks single messages read,
 * reporting to the attached view through mvpView, which may be null.
 */
package com.example.open_main.modules.msgarea

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.MsgAreaInfo
import com.example.open_main.bean.MsgPagerInfo
import com.example.open_main.model.MessageOfNotifyModel

class MsgAreaPresenter : BaseMvpPresenter<IMsgAreaView>() {

    private val myModel = MessageOfNotifyModel()

    /**
     * pageIndex :页码数
     */
    fun getNotifyMessage(position: Int, pageIndex: Int) {
        // The first argument is 1 only when position is 0 and null otherwise, so position 2 sends
        // null.
        myModel.getAreaMsgListInfo(
            if (position == 0) 1 else null,
            pageIndex,
            object : MyCallBack<MsgPagerInfo>() {
                override fun success(data: MsgPagerInfo?) {
                    mvpView?.dataLoadSuccess(data?.list ?: arrayListOf())
                }

                // Failure is reported as an empty list through dataLoadSuccess, so the view sees
                // no data rather than an error.
                override fun fail(e: ApiException) {
                    mvpView?.dataLoadSuccess(arrayListOf())
                }
            })
    }


    fun areaMsgRead(info: MsgAreaInfo) {
        // Already-read items return with no request; a null id is sent as an empty string.
        if (info.getMsgIsRead()) return
        myModel.areaMsgRead(info.id ?: "", object : MyCallBack<String>() {
            override fun success(data: String?) {
                mvpView?.refreshItem()
            }

            override fun fail(e: ApiException) {

            }
        })
    }

}
