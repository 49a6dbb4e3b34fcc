/*
 * Contract that receives read info, a book list and a BigQuestionBean; three more callbacks have
 * empty default bodies.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.bean.BookListBean
import com.example.open_main.bean.GetReadBean

interface KeWaiReadView : BaseMvpView {
    fun showReadInfo(data: MutableList<GetReadBean.Data>)
    fun showbooklist(list: MutableList<BookListBean.Book>)
    fun showlist(data: BigQuestionBean)
    /**
     * The empty bodies here and below let implementers skip these callbacks; a call on one that is
     * not overridden does nothing.
     */
    fun finisRefreshLoadMore() {

    }

    fun resetTestPagerId() {

    }
    fun showEmptyView() {

    }
}
