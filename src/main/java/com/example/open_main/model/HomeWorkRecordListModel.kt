/*
 * Fetches two record lists, unit tests and man-machine tests, with no parameters. Both methods
 * pass their callback to the inherited getDateByFunction and expect the same RecordListBean.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.RecordListBean

class HomeWorkRecordListModel : BaseMvpModel<IMainRequest>() {

    fun getUnitTestList(myCallBack: MyCallBack<RecordListBean>){
        getDateByFunction(myCallBack) {
            it.getUnitTestList()
        }
    }

    fun getManMachineList(myCallBack: MyCallBack<RecordListBean>){
        getDateByFunction(myCallBack) {
            it.getManMachineList()
        }
    }
}
