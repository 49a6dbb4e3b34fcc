/*
 * Singleton function object for okdownload retry events; it logs the retried task's URI at debug
 * level and ignores the resume-failure cause.
 */
package com.example.open_main.activity

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.orhanobut.logger.Logger

internal object DownloadRetryListener : (DownloadTask, ResumeFailedCause) -> Unit {
    override fun invoke(
        task: DownloadTask,
        cause: ResumeFailedCause
    ) {
        Logger.d(" 下载任务重试了 task = ${task.uri}")
    }
}
