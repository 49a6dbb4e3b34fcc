/*
 * Sets the shared popup behaviour in the constructor, so subclasses only add their content.
 */
package com.example.common.view.audiodialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * The app's drop-down panels: full width, closed by a tap outside.
 */
open class BasePopupWindow(val context: Context) : PopupWindow(context) {
    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Being focusable, the popup takes key input, so Back also closes it.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
