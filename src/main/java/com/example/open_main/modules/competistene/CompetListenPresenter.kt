/*
 * Fetches listening items from ExerciseModel and passes them to the attached view; null data and
 * failures both reach the view as an empty list.
 */
package com.example.open_main.modules.competistene

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.CompetListenInfo
import com.example.open_main.model.ExerciseModel

class CompetListenPresenter : BaseMvpPresenter<ICompetListenView>() {

    private var exerciseModel: ExerciseModel = ExerciseModel()

    fun loadListenerListInfo() {
        exerciseModel.loadListenerListInfo(object : MyCallBack<List<CompetListenInfo>>() {
            override fun success(data: List<CompetListenInfo>?) {
                // With no view attached, mvpView is null and the result is dropped.
                mvpView?.loadSuccess(data ?: arrayListOf())
            }

            override fun fail(e: ApiException) {
                // The error is not passed on. The view gets an empty list and shows its empty
                // layout.
                mvpView?.loadSuccess(arrayListOf())
            }

        })
    }
}
