/*
 * Tab-screen view contract that receives book type lists or an empty state, while its loading and
 * error callbacks default to doing nothing.
 */
package com.example.open_main.modules.kewairead

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BookListBean

interface IKeiWaiReadTabView : BaseMvpView {

    override fun hideLoding() {
    }

    fun showEmptyView()

    override fun showLoding(msg: String?) {
    }

    override fun showerr(err: String?) {
    }

    fun typeListLoadSuccess(list: List<BookListBean.Book>)
}
