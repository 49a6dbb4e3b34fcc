/*
 * Loads notification lists and acts on their entries. The first two methods go through
 * getDateByFunction, while the area-message list and read-marking go through callRequest. Each
 * passes the caller's callback and a one-request lambda on IMainRequest.
 */
package com.example.open_main.model

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.MsgPagerInfo
import com.example.open_main.bean.SingleMessageListBean

class MessageOfNotifyModel : BaseMvpModel<IMainRequest>() {

    fun getNotifyList(
        msgType: Int,
        myCallBack: MyCallBack<SingleMessageListBean>
    ) {
        this.getDateByFunction(myCallBack) {
            it.getAllMsg(msgType)
        }
    }

    fun joinOrRejectClass(
        id: String,
        isJoin: String,
        myCallBack: MyCallBack<ResultBean>
    ) {

        this.getDateByFunction(myCallBack) {
            it.joinOrRejectClass(id, isJoin)
        }
    }

    fun getAreaMsgListInfo(
        status: Int?,
        pageIndex: Int,
        callBack: MyCallBack<MsgPagerInfo>
    ) {
        // status may be null and is passed through as is; pageIndex picks the page returned as
        // MsgPagerInfo.
        this.callRequest(callBack) {
            it.getAreaMsgListInfo(status, pageIndex)
        }
    }

    fun areaMsgRead(
        id: String,
        myCallBack: MyCallBack<String>
    ) {
        // The reply is delivered to the callback typed as a plain String, not as a bean.
        this.callRequest(myCallBack) {
            it.areaMsgRead(id)
        }
    }

}
