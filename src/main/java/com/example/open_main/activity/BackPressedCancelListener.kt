/*
 * Singleton click handler for a cancel button; its onClick performs no action at all.
 */
package com.example.open_main.activity

import android.view.View

/**
 * 返回键拦截时的取消按钮监听器
 */
internal object BackPressedCancelListener : View.OnClickListener {
    override fun onClick(v: View) {
        // 不做任何处理
    }
}
