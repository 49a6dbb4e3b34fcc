/*
 * View callbacks through which a presenter delivers book type lists, question lists, or an empty
 * state.
 */
package com.example.open_main.modules.kewairead

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.bean.BookListBean

interface IKeWaiReadFView : BaseMvpView {

    fun typeListLoadSuccess(list: List<BookListBean.Book>)

    fun listLoadSuccess(list: List<BigQuestionBean.Datum>)

    fun showEmptyView()
}
