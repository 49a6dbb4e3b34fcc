/*
 * Two callbacks: one receives a RankListBean, the other a separate SelfRankBean.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.RankListBean
import com.example.open_main.bean.SelfRankBean

interface RankListView : BaseMvpView {
    fun showList(rankListBean: RankListBean)
    fun showSelf(data: SelfRankBean)
}
