/*
 * Singleton click handler for a selection dialog's first button; onClick does nothing.
 */
package com.example.open_main.activity

import android.view.View

/**
 * 选择对话框的第一个按钮监听器
 */
internal object SelectDialogFirstListener : View.OnClickListener {
    override fun onClick(v: View) {
        // 不做任何处理
    }
}
