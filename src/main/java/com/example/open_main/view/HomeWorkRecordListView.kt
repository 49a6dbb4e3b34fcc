/*
 * Two callbacks: one receives a mutable list of VideoListIndicatorBean entries, the other a single
 * RecordListBean with the data to display.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.RecordListBean
import com.example.open_main.bean.VideoListIndicatorBean

interface HomeWorkRecordListView : BaseMvpView {
    fun showTopList(mutableList: MutableList<VideoListIndicatorBean>)
    fun showDataList(datumBook: RecordListBean)
}
