/*
 * Callbacks that receive a NewUserBean and that set up video data.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.NewUserBean

interface NewbiesCourseView : BaseMvpView {
    fun showNewbiesCourse(data: NewUserBean)
    fun initVideoData()
}
