/*
 * Drives a wrong-question screen. It offers period filters, loads first-level keyword books and
 * second-level lists from an ErrorProblemModel, and deletes entries at either level. Each response
 * is passed on whenever it is non-null, with no check of a response code. A deletion updates the
 * view in two steps, a message and then removal of the item, using the same id that was sent to
 * the model.
 */
package com.example.open_main.presenter

import android.util.Log
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.DeleteWrongListBean
import com.example.open_main.bean.ErrorProblemTypeBean
import com.example.open_main.bean.KeyWordBookBean
import com.example.open_main.bean.KeyWordTwoBean
import com.example.open_main.model.ErrorProblemModel
import com.example.open_main.view.ErrorProblemView

class ErrorProblemPresent : BaseMvpPresenter<ErrorProblemView>() {

    /**
     * This page size goes with every getKeyWordBook request and is fixed at 10.
     */
    private var pageSize = 10

    fun initSelectItem() {
        val itemList = ArrayList<ErrorProblemTypeBean>()
        // Ids are "2", "3" and "6", each with a label. Only the first entry passes true as a third
        // argument.
        itemList.add(ErrorProblemTypeBean("2", "本周", true))
        itemList.add(ErrorProblemTypeBean("3", "本月"))
        itemList.add(ErrorProblemTypeBean("6", "本学期"))
        mvpView.let {
            it?.showSelectItem(itemList)
        }
    }

    private var errorProblemModel = ErrorProblemModel()

    fun getOneList(pageType: Int, dateType: String, page: Int) {
        // pageType is sent as a string, so 0 becomes "0". The date filter, page and pageSize go
        // with it.
        errorProblemModel.getKeyWordBook(pageType.toString(), dateType, page, pageSize, object : MyCallBack<KeyWordBookBean>() {
            override fun success(data: KeyWordBookBean?) {
                if (data != null) {
                    mvpView.let {
                        it?.showDataList(data)
                    }

                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }

    /**
     * pageType chooses the endpoint: 0 calls getKeyWordTwoList and 1 calls getPaperTwoList. Both
     * use the same classificationTwoId and return a KeyWordTwoBean, and any other value sends
     * nothing.
     */
    fun getTwoList(pageType: Int, classificationTwoId: Long ) {
        when (pageType) {
            0 -> errorProblemModel.getKeyWordTwoList(classificationTwoId, object : MyCallBack<KeyWordTwoBean>() {
                override fun success(data: KeyWordTwoBean?) {
                    if (data != null) {
                        mvpView.let {
                            // toMutableList gives the view a new mutable list, separate from the
                            // response object.
                            it?.showTwoList(data.data.datums.toMutableList())
                        }
                    }
                }

                override fun fail(e: ApiException) {

                }
            })

            1->errorProblemModel.getPaperTwoList(classificationTwoId, object : MyCallBack<KeyWordTwoBean>() {
                override fun success(data: KeyWordTwoBean?) {
                    if (data != null) {
                        mvpView.let {
                            it?.showTwoList(data.data.datums.toMutableList())
                        }
                    }
                }

                override fun fail(e: ApiException) {

                }
            })
        }

    }

    fun deleteKeyWordTwoList(id: String, type: Int) {
        errorProblemModel.deleteKeyWordTwoList(id, type, object : MyCallBack<DeleteWrongListBean>() {
            override fun success(data: DeleteWrongListBean?) {
                // The whole response is logged under the tag "sss" before the null check, so a
                // null response logs "null".
                Log.d("sss",data.toString())
                if (data != null) {
                    mvpView.let {
                        // The success message and the removal follow any non-null response. The
                        // response contents are not inspected.
                        it?.showMsg("刪除成功")
                        it?.deleteSeletitem(id)
                    }
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }
    /**
     * Works like deleteKeyWordTwoList for first-level entries, but removes the item through
     * deleteSeletOneitem.
     */
    fun deleteKeyWordOneList(id: String, type: Int) {
        errorProblemModel.deleteKeyWordOneList(id, type, object : MyCallBack<DeleteWrongListBean>() {
            override fun success(data: DeleteWrongListBean?) {
                Log.d("sss",data.toString())
                if (data != null) {
                    mvpView.let {
                        it?.showMsg("刪除成功")
                        it?.deleteSeletOneitem(id)
                    }
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }

    fun initWrongNum() {

    }
}
