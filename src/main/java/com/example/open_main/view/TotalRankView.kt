/*
 * Declares two callbacks: one delivers the caller's own rank data, the other the ranking list.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.SelfBean
import com.example.open_main.bean.TopNumBean

interface TotalRankView : BaseMvpView {

    fun showSelfRank(data: SelfBean.Data)

    fun showRankList(list: MutableList<TopNumBean.StudentRank>)
}
