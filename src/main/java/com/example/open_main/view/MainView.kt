/*
 * Contract that receives update data, a book list object, class info and messages; two callbacks
 * take the same MyClassInfoBean and differ only by name.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BookFourBean
import com.example.open_main.bean.MyClassInfoBean
import com.example.open_main.bean.UpdateBean

interface MainView : BaseMvpView {
    fun jumptoClassPage()
    fun showUpdataDia(data : UpdateBean)
    fun showbookfourlist(datums: BookFourBean.Data)
    fun showClassState(data: MyClassInfoBean)
    fun showClassStateAndReFresh(data: MyClassInfoBean)
    fun showMsg(msg : String)
}
