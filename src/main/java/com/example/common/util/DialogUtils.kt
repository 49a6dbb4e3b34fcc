/*
 * One shared instance builds dialogs with no title on a transparent window, sized and placed as
 * the caller asks. The confirm variants fill four fixed text views and show the dialog before
 * returning it. Both buttons dismiss the dialog before running their listener.
 */
package com.example.common.util

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.example.common.R

/**
 * Builds the app's dialogs from a layout; the caller finds the views, sets listeners and shows it.
 */
class DialogUtils private constructor() {
    companion object {
        private val instance by lazy { DialogUtils() }

        fun getinstence(): DialogUtils = instance
    }

    fun initDialog(context: Context?, layoutRes: Int, gravity: Int): Dialog =
        initDialog(context, layoutRes, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity)

    fun initDialog(context: Context?, layoutRes: Int, width: Int, height: Int, gravity: Int): Dialog {
        // A null context throws here, so callers must pass one even though the type allows null.
        val dialog = Dialog(context!!)
        // The title feature has to be dropped before setContentView, because Android refuses
        // feature requests once the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layoutRes)
        dialog.window?.apply {
            // A transparent window background lets the layout's own shape and corners show instead
            // of the default dialog frame.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(gravity)
            setLayout(width, height)
        }
        return dialog
    }

    /** Asks to confirm: margs2 runs on 确定, margs1 on 取消; either closes the dialog. */
    fun showConfirmdia(context: Context, title: String, content: String, margs1: View.OnClickListener, margs2: View.OnClickListener): Dialog =
        showConfirmdia(context, title, content, "确定", "取消", margs1, margs2)

    fun showConfirmdia(
        context: Context, title: String, content: String, okText: String, cancelText: String,
        l1: View.OnClickListener, l2: View.OnClickListener
    ): Dialog = showConfirmDiaCustom(context, R.layout.dia_confirm, title, content, okText, cancelText, l1, l2)

    /** The same, in a layout of the caller's with the views tv_title, tv_content, tv_ok and tv_cancel. */
    fun showConfirmDiaCustom(
        context: Context, layoutRes: Int, title: String, content: String, okText: String, cancelText: String,
        l1: View.OnClickListener, l2: View.OnClickListener
    ): Dialog {
        // Confirm dialogs span the screen's width, wrap their height and sit centred.
        val dialog = initDialog(context, layoutRes, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        // A layout that lacks any of the four ids tv_title, tv_content, tv_ok and tv_cancel fails
        // here.
        dialog.findViewById<TextView>(R.id.tv_title).text = title
        dialog.findViewById<TextView>(R.id.tv_content).text = content
        dialog.findViewById<TextView>(R.id.tv_ok).apply {
            text = okText
            // The listeners cross over: the ok view runs l2 and the cancel view runs l1, matching
            // the margs order of the short form.
            setOnClickListener { dialog.dismiss(); l2.onClick(it) }
        }
        dialog.findViewById<TextView>(R.id.tv_cancel).apply {
            text = cancelText
            setOnClickListener { dialog.dismiss(); l1.onClick(it) }
        }
        dialog.show()
        return dialog
    }
}
