/*
 * A single callback that hands a BigQuestionBean to the implementing screen.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BigQuestionBean

interface OneBookTypeView : BaseMvpView {
    fun showlist(data: BigQuestionBean)
}
