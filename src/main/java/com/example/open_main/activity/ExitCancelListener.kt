/*
 * Singleton click handler for the exit dialog's cancel button; onClick does nothing, so cancelling
 * leaves the exam running.
 */
package com.example.open_main.activity

import android.view.View

/**
 * 退出考试对话框的取消按钮监听器
 */
internal object ExitCancelListener : View.OnClickListener {
    override fun onClick(v: View) {
        // 取消退出考试
    }
}
