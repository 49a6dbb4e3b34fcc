/*
 * Callbacks an implementer must supply to receive type lists, book search results, a message and
 * stored search history entries.
 */
package com.example.open_main.view

import com.example.common.bean.SertchBean
import com.example.common.core.BaseMvpView
import com.example.open_main.bean.AllSearchBean
import com.example.open_main.bean.Dautm

interface AllSertchView : BaseMvpView {
    fun showTypeList(datums: MutableList<Dautm>)
    fun showbooklist(datums: MutableList<AllSearchBean.Data>)
    fun showType()
    fun showmsg(msg : String)
    /**
     * The history list is nullable here, so implementers must handle null as well as an empty
     * list.
     */
    fun showhistorylist(find: List<SertchBean>?)
}
