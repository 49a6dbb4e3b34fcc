/*
 * Singleton function object called when an okdownload task starts, receiving the task and its
 * Listener1Model; it only logs a debug message and reads neither argument.
 */
package com.example.open_main.activity

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.orhanobut.logger.Logger

internal object DownloadStartedListener :
    (DownloadTask, Listener1Assist.Listener1Model) -> Unit {
    override fun invoke(
        task: DownloadTask,
        model: Listener1Assist.Listener1Model
    ) {
        Logger.d(" 下载任务开始了")
    }
}
