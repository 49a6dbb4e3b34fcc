/*
 * The presenter calls these methods to hand each home-page section's data to the view. Each
 * section (tabs, banner, rank, video, header and not-read tag) arrives through its own call, so
 * the view can update one section at a time.
 */
package com.example.open_main.modules.home

import com.example.common.bean.HomeItemInfo
import com.example.common.bean.Index
import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BannerBean
import com.example.open_main.bean.NotReadTagBean

interface IHomeView : BaseMvpView {
    fun showTabListInfo(list: List<Index>) // tab菜单

    fun showBannerListInfo(list: MutableList<BannerBean.Data>) // banner

    fun showRankListInfo(list: MutableList<Index>) // 排行榜

    fun showVideoListInfo(list: MutableList<Index>) // video

    fun showTeacherHeaderInfo(info: HomeItemInfo) // 第二课堂 view

    fun showNotReadTag(data: NotReadTagBean.Data)
}
