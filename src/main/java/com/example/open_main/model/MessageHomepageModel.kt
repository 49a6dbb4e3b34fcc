/*
 * Fetches the message kinds and their unread counts for the message home page through the settings
 * request interface.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.ISettingsRequest
import com.example.open_main.bean.MessageListBean

/**
 * The message kinds with their unread counts, for the message home page.
 */
class MessageHomepageModel : BaseMvpModel<ISettingsRequest>() {
    fun findAllMessage(myCallBack: MyCallBack<MessageListBean>) {
        // The base model receives the callback and a lambda that picks the findAllMessage call on
        // the ISettingsRequest it supplies.
        getDateByFunction(myCallBack) {
            it.findAllMessage()
        }
    }
}
