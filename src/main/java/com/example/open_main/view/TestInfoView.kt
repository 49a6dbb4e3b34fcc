/*
 * Callbacks that receive a TestInfoBean.Data and a non-null PagerDetailInfo, unlike the nullable
 * info in ExamListView.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.PagerDetailInfo
import com.example.open_main.bean.TestInfoBean

interface TestInfoView : BaseMvpView {
    fun showinfo(datum: TestInfoBean.Data)
    fun dataLoadSuccess(info: PagerDetailInfo)

}
