/*
 * Confirm-button handler for the exit dialog; it finishes the activity held by the
 * ExitClickListener that created it.
 */
package com.example.open_main.activity

import android.view.View

/**
 * 退出考试对话框的确认按钮监听器
 */
internal class ExitConfirmListener(
    private val listener: ExitClickListener
) : View.OnClickListener {

    override fun onClick(v: View) {
        // 关闭当前Activity
        listener.activity.finish()
    }
}
