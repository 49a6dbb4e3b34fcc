/*
 * Fetches the download type list by passing the callback and an IMainRequest getDownLoadTypeList
 * call to the inherited getDateByFunction.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.DownLoadTypeBean

class PaperTypeModel : BaseMvpModel<IMainRequest>() {
    fun getDownLoadTypeList(myCallBack: MyCallBack<DownLoadTypeBean>) {
        this.getDateByFunction(myCallBack) { it.getDownLoadTypeList() }
    }
}
