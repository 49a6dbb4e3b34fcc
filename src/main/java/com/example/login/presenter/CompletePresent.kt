/*
 * Loads the student's profile and the area, school, grade and class choices through CompleteModel,
 * and sends a newly completed or an edited profile back. Every request hands the model a
 * MyCallBack built by answer or saved, and these pass only an envelope code of 200 on to the view.
 * mvpView is read when the reply comes, so if no view is attached then, the call on it is skipped.
 */
package com.example.login.presenter

import com.example.common.bean.AreaListBean
import com.example.common.bean.ClassListBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.BackInfoBean
import com.example.login.bean.BaseUserInfoBean
import com.example.open_main.bean.GradeListBean
import com.example.login.model.CompleteModel
import com.example.login.view.CompleteView
import com.example.open_main.bean.SchoolBean
import java.io.File

/**
 * The profile: the student's info, the area, school, grade and class lists to pick from, and
 * saving (completing it after registering, or editing it later).
 */
class CompletePresent : BaseMvpPresenter<CompleteView>() {
    private val completeModel = CompleteModel()

    /** A callback that hands the answer on only when its envelope code is 200. */
    private fun <T> answer(code: (T) -> Any, show: (T) -> Unit) = object : MyCallBack<T>() {
        override fun success(data: T?) {
            // code(data) is compared as text, so an Int 200 and a String "200" both pass. Any
            // other code, or a null body, reaches neither show nor the view.
            if (data != null && code(data).toString() == "200") {
                show(data)
            }
        }

        override fun fail(e: ApiException) {
            mvpView?.hideDialog()
            mvpView?.showerr(e.displayMessage)
        }
    }

    fun getuserinfo() = completeModel.getuserinfo(answer<BaseUserInfoBean>({ it.code }) { mvpView?.showuserInfo(it) })

    fun getcitylist() = completeModel.getcitylist(answer<AreaListBean>({ it.code }) { mvpView?.showcitylist(it.data) })

    /**
     * The school list is asked for by areaId, so callers pass the area chosen before it.
     */
    fun getschoolList(areaId: String) = completeModel.getschoolList(areaId, answer<SchoolBean>({ it.code }) { mvpView?.showSchool(it.data) })

    fun getgradeList() = completeModel.getgradeList(answer<GradeListBean>({ it.code }) { mvpView?.showgrade(it.data) })

    fun getClassList() = completeModel.getClassList(answer<ClassListBean>({ it.code }) { mvpView?.showclassList(it.data) })

    /** Completes the profile after registering, then goes on to the main screen. */
    fun saveUserinfo(
        img: File?, name: String, idNumber: String, parentPhoneNumber: String, areaId: String?, schoolId: Int?,
        gradeId: String?, teacherName: String, teacherPhoneNumber: String, telephone: String, classesId: String?
    ) = completeModel.complateUserInfo(
        img, name, idNumber, parentPhoneNumber, areaId, schoolId, gradeId, teacherName, teacherPhoneNumber, telephone, classesId,
        saved { mvpView?.jumptomain() })

    /** Saves an edited profile and leaves edit mode. */
    fun commituserinfo(
        img: File?, name: String, idNumber: String, parentPhoneNumber: String, areaId: String?, schoolId: Long?,
        gradeId: String?, teacherName: String, teacherPhoneNumber: String, classesId: String?
    ) = completeModel.saveUserInfo(
        img, name, idNumber, parentPhoneNumber, areaId, schoolId, gradeId, teacherName, teacherPhoneNumber, classesId,
        saved { mvpView?.setStateToDefault() })

    /**
     * Both saving calls share this callback and differ only in next, the step taken after a save
     * is accepted.
     */
    private fun saved(next: () -> Unit) = object : MyCallBack<BackInfoBean>() {
        override fun success(data: BackInfoBean?) {
            // The dialog is hidden before the code is looked at, so it goes away on an accepted
            // save, a refused one and a null body alike.
            mvpView?.hideDialog()
            if (data != null && data.code == 200) {
                mvpView?.showmsg("保存成功")
                next()
            } else if (data != null) {
                // A refused save shows the server's own msg and does not run next. A null body
                // shows nothing beyond hiding the dialog.
                mvpView?.showerr(data.msg)
            }
        }

        override fun fail(e: ApiException) {
            // A failed request comes here instead of to success, with the message ApiException
            // prepares for display.
            mvpView?.hideDialog()
            mvpView?.showerr(e.displayMessage)
        }
    }
}
