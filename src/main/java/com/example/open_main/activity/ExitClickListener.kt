/*
 * Handles the exit button. Outside preview mode it opens a confirmation dialog whose confirm
 * button finishes the activity, through ExitConfirmListener; in preview mode it finishes the
 * activity straight away.
 */
package com.example.open_main.activity

import android.view.View
import com.example.common.util.DialogUtils

/**
 * 退出考试按钮点击监听器
 */
internal class ExitClickListener(
    val activity: ManMachineActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (!activity.preview) {
            // 显示退出考试确认对话框
            DialogUtils
                .getinstence()
                .showConfirmdia(
                    activity,
                    "退出考试",
                    "是否退出当前考试？",
                    ExitCancelListener,
                    ExitConfirmListener(this)
                )
        } else {
            // 预览模式下直接关闭
            activity.finish()
        }
    }
}
