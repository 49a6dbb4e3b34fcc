/*
 * View contract used to show a PDF stream or an empty state.
 */
package com.example.open_main.modules.admission

import com.example.common.core.BaseMvpView
import java.io.InputStream

interface IAdmissionView : BaseMvpView {

    fun showContentView(inputStream: InputStream)

    fun showEmptyView()

}
