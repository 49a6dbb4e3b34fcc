package com.example.common.util

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.Window

/**
 * Builds the app's dialogs from a layout; the caller finds the views, sets listeners and shows it.
 */
class DialogUtils private constructor() {
    companion object {
        private val instance by lazy { DialogUtils() }

        fun getinstence(): DialogUtils = instance
    }

    fun initDialog(context: Context, layoutRes: Int, gravity: Int): Dialog =
        initDialog(context, layoutRes, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity)

    fun initDialog(context: Context, layoutRes: Int, width: Int, height: Int, gravity: Int): Dialog {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layoutRes)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(gravity)
            setLayout(width, height)
        }
        return dialog
    }
}
