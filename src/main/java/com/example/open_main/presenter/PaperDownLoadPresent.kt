/*
 * Presenter for paper downloads. Through PaperDownLoadModel it loads option lists for cities,
 * grades, subjects and paper types, plus the list from getteachlist. It also pages through
 * downloadable papers for given filter values and turns picked papers into a payment order. Each
 * method starts one request and reports to PaperDownLoadView. No state is shared between them, so
 * they may be called in any order.
 */
package com.example.open_main.presenter

import android.util.Log

import com.example.common.bean.AreaListBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.GradeBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.PaperDownLoadBean
import com.example.open_main.bean.RequestVipBean
import com.example.open_main.bean.TeachBean
import com.example.open_main.bean.VideoSubjectBean
import com.example.open_main.model.PaperDownLoadModel
import com.example.open_main.view.PaperDownLoadView

import retrofit2.http.Query

class PaperDownLoadPresent : BaseMvpPresenter<PaperDownLoadView>() {
    private var paperDownLoadModel = PaperDownLoadModel()

    fun getcitylist() {
        paperDownLoadModel.getcitylist(object : MyCallBack<AreaListBean>() {
            // The city, grade, teach and paper-type lists are shown without a code check. Only
            // subjects, papers and orders need a 200 code.
            override fun success(data: AreaListBean?) {
                data?.run {
                    getMvpView()?.showcitylist(this.data)
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    fun getgradelist() {
        paperDownLoadModel.getgradelist(object : MyCallBack<GradeBean>() {
            override fun success(data: GradeBean?) {
                data?.run {
                    // The 2 is passed unchanged to showgradepop, together with the whole reply.
                    getMvpView()?.showgradepop(2, this)
                }
            }

            override fun fail(e: ApiException) {
                // A failure is only written to the debug log under the tag sss, and the view is
                // not told.
                Log.d("sss", e.toString())
            }

        })
    }

    fun getteachlist() {
        paperDownLoadModel.getteachlist(object : MyCallBack<TeachBean>() {
            override fun success(data: TeachBean?) {
                data?.run {
                    getMvpView()?.showTeach(this.data)
                }
            }

            override fun fail(e: ApiException) {
            }

        })

    }

    fun getSubjectList() {
        paperDownLoadModel.getSubjectList(object : MyCallBack<VideoSubjectBean>() {
            override fun success(data: VideoSubjectBean?) {
                data?.run {
                    // This bean's code is compared as the string "200".
                    if (code == "200") {
                        getMvpView()?.showsubject(data.data)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    fun submitOrder(price: List<PaperDownLoadBean.PaperDownLoadItemBean>) {

        // Each picked paper becomes one order line with quantity 1, its id and price turned into
        // strings. For example, two papers give a two-line order.
        var list = ArrayList<RequestVipBean.OrderItemDTO>()

        for (bean in price) {
            list.add(RequestVipBean.OrderItemDTO(bean.id.toString(), bean.paperName, bean.price.toString(), 1))
        }


        // The description and the strings "1004" and "1001" are fixed for every paper order. The
        // membership order in PayForVipPresent uses "1001" in both places instead.
        val bean = RequestVipBean(list, "下载支付", 1004.toString(), 1001.toString())
        paperDownLoadModel.submitOrder(bean, object :
            MyCallBack<OrderBean>() {
            override fun success(data: OrderBean?) {
                data?.run {
                    if (code == 200) {

                        // toMutableList hands the view its own mutable copy of the picked papers,
                        // together with the order data.
                        getMvpView()?.showShareDia(data.data, price.toMutableList())
                    }
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    fun dowloadList(
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: String,
        @Query("subjectId") subjectId: String,
        @Query("periodId") periodId: String,
        @Query("gradeId") gradeId: String,
        @Query("provinceId") provinceId: String,
        @Query("cityId") cityId: String,
    ) {
        // pageIndex is turned into its decimal string, so 3 becomes "3". The other filters are
        // passed as given, in the order the model call takes them.
        paperDownLoadModel.getExamDownAll(pageIndex.toString(), pageSize, subjectId, periodId, gradeId, provinceId, cityId, object : MyCallBack<PaperDownLoadBean>() {
            override fun success(data: PaperDownLoadBean?) {
                data?.run {
                    if (code == 200) {
                        getMvpView()?.showList(data.data)
                    }
                }
            }

            override fun fail(e: ApiException) {
                // This is the only call in this class whose failure reaches the view, shown as the
                // exception's displayMessage.
                getMvpView()?.showerr(e.displayMessage)
            }

        })
    }

    fun getPaperType() {
        paperDownLoadModel.getPaperType(object : MyCallBack<TeachBean>() {
            override fun success(data: TeachBean?) {
                data?.run {
                    getMvpView()?.showPaperType(data.data)
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }
}
