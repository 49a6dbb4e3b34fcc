/*
 * Presenter for the user's class screen. It loads the class list, renames the user and leaves the
 * class through MyClassModel, then reports to MyClassView. A successful rename reloads the class
 * list, so the view gets the new state through a second request.
 */
package com.example.open_main.presenter

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.MyClassInfoBean
import com.example.open_main.model.MyClassModel
import com.example.open_main.view.MyClassView

class MyClassPresent : BaseMvpPresenter<MyClassView>() {
    private val myClassModel = MyClassModel()

    fun getMyClassList() {
        // The list reaches the view only on a 200 code. Any other reply, or a failure, leaves the
        // current list in place.
        myClassModel.getMyClassList(object : MyCallBack<MyClassInfoBean>() {
            override fun success(data: MyClassInfoBean?) {
                data?.run {
                    if (code == 200) {
                        getMvpView()?.showMyClassList(data)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

           
        })
    }

    fun getbooktlist(stringExtra: String?, page: Int) {

    }

    /**
     * The confirmation message is shown before getMyClassList is called, so it appears while the
     * refreshed list is still loading.
     */
    fun modifyUserName(inputStr: String) {
        myClassModel.changeName(inputStr,
                object : MyCallBack<ResultBean>() {
                    override fun success(data: ResultBean?) {
                        data?.run {
                            if (code == 200) {
                                getMvpView()?.showMsg("修改成功")
                                getMyClassList()
                            }
                        }
                    }

                    override fun fail(e: ApiException) {

                    }

                })
    }

    /**
     * Like the other calls here, this one checks code. Only a 200 response moves the
     * view on to the main screen.
     */
    fun exitClass() {
        myClassModel.exitClass(object : MyCallBack<ResultBean>(){
            override fun success(data: ResultBean?) {
                // For a null reply data?.code is null, which is not equal to 200, so a null
                // response is handled like any non-200 one.
                if (data?.code == 200) {
                    getMvpView()?.showMsgAndjumpMain("退出班级成功！")
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }


}
