/*
 * Callbacks that receive a picture string, a list of ExamItemInfo entries and a whole BannerBean
 * rather than only its data list.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BannerBean
import com.example.open_main.bean.ExamItemInfo

interface ExamView : BaseMvpView {
    fun showPic(data: String)
    fun examListLoadSuccess(list: List<ExamItemInfo>)
    fun showbannerlist(data: BannerBean)
}
