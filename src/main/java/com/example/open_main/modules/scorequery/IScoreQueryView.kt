/*
 * Callback the score presenter uses to hand a result to its screen.
 */
package com.example.open_main.modules.scorequery

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.ScoreInfo

interface IScoreQueryView : BaseMvpView {
    fun scoreInfoQuerySuccess(info:ScoreInfo?)
}
