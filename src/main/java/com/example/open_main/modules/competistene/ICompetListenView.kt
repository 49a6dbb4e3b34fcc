/*
 * View contract for the listening list; loadSuccess receives the items, which may be empty.
 */
package com.example.open_main.modules.competistene

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.CompetListenInfo

interface ICompetListenView : BaseMvpView {
    fun loadSuccess(list: List<CompetListenInfo>)
}
