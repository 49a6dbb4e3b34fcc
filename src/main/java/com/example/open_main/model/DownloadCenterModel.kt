/*
 * Holds a teacher-book lookup whose body is empty, so none of its arguments are used and this
 * method never calls the callback passed in.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.TeacherBookBean

class DownloadCenterModel : BaseMvpModel<IMainRequest>() {
    /**
     * 不发起请求
     */
    fun getTeacherBook( dateType: String, page: Int, pageSize: Int, myCallBack: MyCallBack<TeacherBookBean>) {
    }
}
