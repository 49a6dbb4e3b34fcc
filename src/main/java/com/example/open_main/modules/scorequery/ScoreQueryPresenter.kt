/*
 * Fetches the score info through MyModel and passes it to the attached view. A failed request is
 * reported as a null result rather than an error, so the view only ever receives
 * scoreInfoQuerySuccess. If no view is attached, mvpView?. drops the result.
 */
package com.example.open_main.modules.scorequery

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.ScoreInfo
import com.example.open_main.model.MyModel

class ScoreQueryPresenter : BaseMvpPresenter<IScoreQueryView>() {
    private val myModel = MyModel()

    fun queryScoreInfo(){
        myModel.queryScoreInfo(object : MyCallBack<ScoreInfo>(){
            override fun success(data: ScoreInfo?) {
                mvpView?.scoreInfoQuerySuccess(data)
            }

            override fun fail(e: ApiException) {
                mvpView?.scoreInfoQuerySuccess(null)
            }

        })
    }

}
