/*
 * Contract for a screen that receives user info, class members, a list of pass entries, one
 * separate pass entry and self exam info.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.ClassMemberBean
import com.example.open_main.bean.ExamPassInfoBean
import com.example.open_main.bean.ExamPassListBean

interface ExamPassListView : BaseMvpView {
    fun showuserInfo(baseUserInfoBean: BaseUserInfoBean)
    fun showClassMember(data: ClassMemberBean.Data)

    fun showExamPassList(data: MutableList<ExamPassListBean.PassList>)
    /**
     * Takes a single PassList, the same element type as the list above, so one entry can be shown
     * apart from the rest.
     */
    fun showMineInfo(data: ExamPassListBean.PassList)
    fun showExamSelfInfo(data:ExamPassInfoBean.Data)

}
