/*
 * Wraps the homework keyword, paper content and small-question requests of IMainRequest. Each
 * method hands its callback and a lambda to the inherited getDateByFunction. The lambda receives
 * the request object as `it` and makes one call. The callback's bean type sets the expected
 * response type. Only saveTestPaper builds a body by serializing its bean. The other methods pass
 * their string argument straight through to the request.
 */
package com.example.open_main.model

import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.http.NetworkManager
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.HomeWorkSmallBean
import com.example.open_main.bean.SaveHomeWorkBean
import com.example.open_main.bean.WordTypeBean
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody

class HomeWorkKeyWordModel : BaseMvpModel<IMainRequest>(){

    fun getHomeWorkWordType(
        id: String,
        myCallBack: MyCallBack<WordTypeBean>
    ){
        getDateByFunction(myCallBack) {
            it.getHomeWorkWordType(id)
        }
    }

    /**
     * Takes the same id and expects the same WordTypeBean as getHomeWorkWordType, but calls the
     * record variant of the request.
     */
    fun getHomeWorkWordRecordType(
        id: String,
        myCallBack: MyCallBack<WordTypeBean>
    ){
        getDateByFunction(myCallBack) {
            it.getHomeWorkWordRecordType(id)
        }
    }

    fun papercontent(longExtra :String ,myCallBack: MyCallBack<HttpExciseTestPageBean>){
        getDateByFunction(myCallBack) {
            it.testPaperContent(longExtra.toString())
        }
    }

    fun getHomeWorkSmallDetail(
        id: String,
        myCallBack: MyCallBack<HomeWorkSmallBean>
    ){
        getDateByFunction(myCallBack) {
            it.getHomeWorkSmallDetail(id)
        }
    }

    /**
     * Mirrors getHomeWorkSmallDetail and expects the same HomeWorkSmallBean, but calls the JieXi
     * request instead.
     */
    fun getHomeWorkJieXiSmallDetail(
        id: String,
        myCallBack: MyCallBack<HomeWorkSmallBean>
    ){
        getDateByFunction(myCallBack) {
            it.getHomeWorkJieXiSmallDetail(id)
        }
    }

    fun saveTestPaper( commitTestPaperBean: SaveHomeWorkBean,myCallBack: MyCallBack<ResultBean>){
        // Gson leaves out null fields by default, so unset fields of the bean are missing from the
        // JSON rather than sent as null.
        getDateByFunction(myCallBack) {
             // the bean is sent as a JSON request body
             it.saveHomeWorkTestPaper(
                 NetworkManager.instance()
                 .getRequestBody(
                  Gson().toJson(commitTestPaperBean),
                  "application/json;charset=UTF-8"
        )
    )
        }
    }

}
