/*
 * Fetches the newcomer tour by passing the callback and a getNewUserTour lambda to the inherited
 * getDateByFunction; the data arrives only through that callback.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.NewUserBean

class NewbiesCourseModel : BaseMvpModel<IMainRequest>(){
    fun getCourseList(myCallBack: MyCallBack<NewUserBean>) {
        getDateByFunction(myCallBack) {
            it.getNewUserTour()
        }
    }


}
