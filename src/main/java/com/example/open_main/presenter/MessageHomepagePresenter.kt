/*
 * Loads all messages through MessageHomepageModel. On a non-null body with code 200 it gives
 * IMessageHomepageView a new mutable list; failures and other codes leave the view unchanged.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.MessageListBean
import com.example.open_main.model.MessageHomepageModel
import com.example.open_main.view.IMessageHomepageView

class MessageHomepagePresenter : BaseMvpPresenter<IMessageHomepageView>() {
    private val model: MessageHomepageModel = MessageHomepageModel()

    /**
     * Each call fetches the full list again, and the presenter keeps nothing between calls.
     */
    fun getMesageList() {
        model.findAllMessage(object :MyCallBack<MessageListBean>(){
            override fun success(data: MessageListBean?) {
                if(data!=null){
                    if(data.code== 200){
                        getMvpView()?.setListData(data.data.toMutableList())
                    }
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }
}
