/*
 * Supplies a download-center screen with its fixed category choices and with paged book listings
 * from a DownloadCenterModel. initSelectItem builds the two-entry list locally and makes no
 * request. getOneList requests one page of size pageSize and passes a TeacherBookBean to the view
 * only when its code is 0, while the other presenters here check for 200.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.DownloadCenterBean
import com.example.open_main.bean.TeacherBookBean
import com.example.open_main.model.DownloadCenterModel
import com.example.open_main.view.DownloadCenterView

class DownloadCenterPresent : BaseMvpPresenter<DownloadCenterView>() {

    /**
     * This page size goes with every getTeacherBook request and is fixed at 10.
     */
    private var pageSize = 10

    fun initSelectItem() {
        val itemList = ArrayList<DownloadCenterBean>()
        // The first argument is the item id string, "1" or "2", and the second is its display
        // label.
        itemList.add(DownloadCenterBean("1", "教材"))
        itemList.add(DownloadCenterBean("2", "视频"))
        mvpView.let {
            it?.showSelectItem(itemList)
        }
    }

    private val downloadCenterModel = DownloadCenterModel()

    fun getOneList(pageType: Int, dateType: String, page: Int) {
        // pageType 0 and pageType 1 issue the same getTeacherBook request. Any other value sends
        // nothing, and the view gets no update.
        when (pageType) {
            0 -> downloadCenterModel.getTeacherBook(dateType, page, pageSize, object : MyCallBack<TeacherBookBean>() {
                override fun success(data: TeacherBookBean?) {
                    if (data != null && data?.code == 0) {
                        mvpView.let {
                            it?.showDataList(data)
                        }
                    }
                }

                override fun fail(e: ApiException) {

                }
            })
            1-> downloadCenterModel.getTeacherBook(dateType, page, pageSize, object : MyCallBack<TeacherBookBean>() {
                override fun success(data: TeacherBookBean?) {
                    if (data != null && data?.code == 0) {
                        mvpView.let {
                            it?.showDataList(data)
                        }
                    }
                }

                override fun fail(e: ApiException) {

                }
            })
        }
    }
}
