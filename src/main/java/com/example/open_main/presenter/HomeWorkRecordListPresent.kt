/*
 * Supplies the homework record list screen: a fixed pair of tabs for the top indicator, plus two
 * server lists that both arrive through showDataList. Only code-200 replies are shown; failures
 * and other codes are ignored.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.RecordListBean
import com.example.open_main.bean.VideoListIndicatorBean
import com.example.open_main.model.HomeWorkRecordListModel
import com.example.open_main.view.HomeWorkRecordListView

class HomeWorkRecordListPresent : BaseMvpPresenter<HomeWorkRecordListView>() {
    private var homeWorkRecordListModel = HomeWorkRecordListModel()

    /**
     * 获取 上面单元测评 人机对话
     */
    fun getTopData() {
        // Built locally with no request; both entries carry the same value 1.
        var datalist = mutableListOf<VideoListIndicatorBean>()
        datalist.add(VideoListIndicatorBean("单元能力测评", 1))
        datalist.add(VideoListIndicatorBean("人机对话", 1))
        getMvpView()?.showTopList(datalist)
    }

    fun getUnitTestList() {
        homeWorkRecordListModel.getUnitTestList(object : MyCallBack<RecordListBean>() {
            override fun success(data: RecordListBean?) {
                data?.let {
                    if (it.code == 200) {
                        getMvpView()?.showDataList(it)
                    }

                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    /**
     * Delivers to the same showDataList as getUnitTestList; only the model request differs.
     */
    fun getManMachineList() {
        homeWorkRecordListModel.getManMachineList(object : MyCallBack<RecordListBean>() {
            override fun success(data: RecordListBean?) {
                data?.let {
                    if (it.code == 200) {
                        getMvpView()?.showDataList(it)
                    }

                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

}
