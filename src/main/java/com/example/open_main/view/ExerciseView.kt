/*
 * Contract for a screen that is fed unit lists, read info, type lists, book lists and city lists,
 * plus four popup callbacks.
 */
package com.example.open_main.view

import com.example.common.bean.AreaListBean
import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BookListBean
import com.example.open_main.bean.Dautm
import com.example.open_main.bean.GetReadBean
import com.example.open_main.bean.GradeBean
import com.example.open_main.bean.TeachBean
import com.example.open_main.bean.UnitItemInfo

interface ExerciseView : BaseMvpView {
    fun unitListLoadSuccess(list: List<UnitItemInfo>)
    fun showReadInfo(data: MutableList<GetReadBean.Data>)
    fun showlist(datums: MutableList<Dautm>)
    fun showbooklist(datums: MutableList<BookListBean.Book>)
    fun showcitylist(data: MutableList<AreaListBean.Data>)
    /**
     * This and the three popup callbacks below all take an Int onclick before their data, which is
     * a GradeBean, a TeachBean twice, or a Dautm list.
     */
    fun showgradepop(onclick : Int,data: GradeBean)
    fun showsorttype(onclick : Int,data: TeachBean)
    fun showTimetype(onclick: Int, rawdatum: MutableList<Dautm>)
    fun showteachpop(onclick: Int,data: TeachBean)
}
