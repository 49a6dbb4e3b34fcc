/*
 * Contract for a sign-up flow that receives schools, cities, user info, an avatar URL, grades,
 * class lists and messages, plus callbacks for success, the main page, payment and sharing.
 */
package com.example.open_main.view

import com.example.common.bean.AreaListBean
import com.example.common.bean.ClassListBean
import com.example.common.core.BaseMvpView
import com.example.open_main.bean.ExamUserInfoBean
import com.example.open_main.bean.GradeListBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.SchoolBean
import com.example.open_main.bean.SignUpBean

interface SignView : BaseMvpView {
    fun showSchool(datums: MutableList<SchoolBean.Data>)
    fun showcitylist(datums: MutableList<AreaListBean.Data>)
    /**
     * Both this callback and jumptomain take a nullable ExamUserInfoBean.Data, so implementers
     * must cope with null.
     */
    fun showuserInfo(baseUserInfoBean: ExamUserInfoBean.Data?)
    fun showuserico(httpPicUrl: String)
    fun showgrade(datums: MutableList<GradeListBean.Data>)
    fun showclassList(data: MutableList<ClassListBean.Data>)
    fun showmsg(msg: String)
    fun jumpToSuccess()
    /**
     * Three callbacks take OrderBean.Data: this one pairs it with a SignUpBean, and the other two
     * pair it with a price String.
     */
    fun showShareDia(data: OrderBean.Data, price: SignUpBean)
    fun jumptomain(s: ExamUserInfoBean.Data?)
    fun openPayActivity(info: OrderBean.Data, price: String)

    fun showShareDialog(payitem: OrderBean.Data, price: String, showtitle: String)

}
