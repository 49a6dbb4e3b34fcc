/*
 * Fetches the class member list through ClassPageModel and passes it to ClassPageView.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.ClassMemberBean
import com.example.open_main.model.ClassPageModel
import com.example.open_main.view.ClassPageView

class ClassPagePresent : BaseMvpPresenter<ClassPageView>() {
  private val classPageModel = ClassPageModel()

  fun getClassMember() {
    classPageModel.getClassMemberList(object : MyCallBack<ClassMemberBean>() {
      override fun success(data: ClassMemberBean?) {
        data?.let {
          // Only a code-200 response reaches the view; other codes and failures give it no
          // callback.
          if (it.code == 200) {
            mvpView?.showClassMember(it.data)
          }
        }
      }

      override fun fail(e: ApiException) {

      }
    })
  }

}
