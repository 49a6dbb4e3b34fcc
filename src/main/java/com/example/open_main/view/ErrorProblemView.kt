/*
 * Contract that receives type entries, a second-level keyword list, a book bean, an integer count
 * and messages, plus two deletion callbacks keyed by a string id.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.ErrorProblemTypeBean
import com.example.open_main.bean.KeyWordBookBean
import com.example.open_main.bean.KeyWordTwoBean

interface ErrorProblemView : BaseMvpView {
    fun showSelectItem(mutableList: MutableList<ErrorProblemTypeBean>)
    fun showTwoList(datums: MutableList<KeyWordTwoBean.Datum>)
    fun showDataList(datumBook: KeyWordBookBean)
    /**
     * The two deletion callbacks have the same String id signature, so implementers can tell them
     * apart only by method name.
     */
    fun deleteSeletitem(id : String)
    fun deleteSeletOneitem(id : String)
    fun showWrongNum(wrongQuestionsNumber: Int)
    fun showMsg(msg : String)
}
