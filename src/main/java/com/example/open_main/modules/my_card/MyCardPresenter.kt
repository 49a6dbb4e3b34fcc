/*
 * Requests the card list from MyModel and always hands the view a non-null list. A null result and
 * a failed request both become an empty list, so the view cannot tell a failure from having no
 * cards.
 */
package com.example.open_main.modules.my_card

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.MyCardItemInfo
import com.example.open_main.model.MyModel

class MyCardPresenter : BaseMvpPresenter<IMyCardView>() {

    private var myModel = MyModel()

    fun loadMyCard() {
        myModel.getMyCardList(object : MyCallBack<List<MyCardItemInfo>>() {
            override fun success(data: List<MyCardItemInfo>?) {
                mvpView?.dataLoadSuccess(data ?: arrayListOf())
            }

            override fun fail(e: ApiException) {
                mvpView?.dataLoadSuccess(arrayListOf())
            }

        })
    }
}
