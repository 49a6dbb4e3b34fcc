/*
 * Declares one callback that receives a mutable list of record note entries.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.RecordNoteBean

interface TestRecordView : BaseMvpView {

    fun showList(datums: MutableList<RecordNoteBean.Datum>)

}
