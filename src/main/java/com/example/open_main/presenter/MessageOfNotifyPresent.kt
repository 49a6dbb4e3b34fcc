/*
 * Presenter for a notification-message screen. It asks MessageOfNotifyModel for a message list by
 * type and sends accept-or-reject answers to class join requests. Results go back to the attached
 * MessageOfNotifyView. A reply reaches the view only when its code is 200 and a view is still
 * attached.
 */
package com.example.open_main.presenter

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.common.util.Event
import com.example.open_main.bean.SingleMessageListBean
import com.example.open_main.model.MessageOfNotifyModel
import com.example.open_main.view.MessageOfNotifyView

import org.greenrobot.eventbus.EventBus

class MessageOfNotifyPresent : BaseMvpPresenter<MessageOfNotifyView>() {
    private val mymodel = MessageOfNotifyModel()

    /**
     * changeStatus travels as its decimal string, so 1 becomes "1". On success the server message
     * is shown, the view is asked to refresh, and Event.ShowClassPage is posted on the default
     * EventBus so other subscribers can react.
     */
    fun alowOrreject(msgId:String,changeStatus:Int){
        mymodel.joinOrRejectClass(msgId,changeStatus.toString(),object :MyCallBack<ResultBean>(){
            override fun success(data: ResultBean?) {
                data?.run {
                    if(code==200){
                        getMvpView()?.showerr(this.msg)
                        getMvpView()?.refresh()
                        EventBus.getDefault().post(Event.ShowClassPage())
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    fun getNotifyMessage(msgType:Int){
        mymodel.getNotifyList(msgType,object :MyCallBack<SingleMessageListBean>(){
            override fun success(data: SingleMessageListBean?) {
                data?.run {
                    if(code==200){
                        getMvpView()?.showList(this.data.data)
                    }
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }

    // 操作 同意、拒绝 加入班级
    fun joinOrRejectClass(id:String,isJoin:String){
        // This sends the same request as alowOrreject, but isJoin is passed as given and neither
        // reply updates the view.
        mymodel.joinOrRejectClass(id,isJoin,object :MyCallBack<ResultBean>(){
            override fun success(data: ResultBean?) {

            }

            override fun fail(e: ApiException) {

            }

        })
    }

}
