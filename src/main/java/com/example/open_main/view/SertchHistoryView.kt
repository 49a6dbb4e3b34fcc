/*
 * Callbacks that receive book search results, a message and history entries; unlike in
 * AllSertchView, the history list here is non-null.
 */
package com.example.open_main.view

import com.example.common.bean.SertchBean
import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BookListBean

interface SertchHistoryView : BaseMvpView {
    fun showbooklist(datums: MutableList<BookListBean.Book>)
    fun showmsg(msg: String)
    fun showhistorylist(datums: List<SertchBean>)
}
