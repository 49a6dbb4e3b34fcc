/*
 * Two callbacks: one receives a single BookFourBean.Data object, the other a mutable list of
 * GetReadBean.Data entries.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BookFourBean
import com.example.open_main.bean.GetReadBean

interface BookClassView : BaseMvpView {
    fun showbookfourlist(datums: BookFourBean.Data)
    fun showReadInfo(data: MutableList<GetReadBean.Data>)
}
