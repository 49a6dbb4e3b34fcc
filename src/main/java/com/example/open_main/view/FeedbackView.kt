/*
 * Callbacks for a picture URL string and for closing the page.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView

interface FeedbackView : BaseMvpView {
    fun showuserico(httpPicUrl: String)
    fun closePage()
}
