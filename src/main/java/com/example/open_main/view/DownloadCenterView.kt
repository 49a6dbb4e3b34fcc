/*
 * Two callbacks: one receives a mutable list of DownloadCenterBean entries, the other a single
 * TeacherBookBean that holds the data to display.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.DownloadCenterBean
import com.example.open_main.bean.TeacherBookBean

interface DownloadCenterView : BaseMvpView {
    fun showSelectItem(mutableList: MutableList<DownloadCenterBean>)
    fun showDataList(datumBooks: TeacherBookBean)
}
