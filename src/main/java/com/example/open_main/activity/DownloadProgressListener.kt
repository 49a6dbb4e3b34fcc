/*
 * Singleton function object for okdownload progress updates; its invoke ignores the task, current
 * offset and total length entirely.
 */
package com.example.open_main.activity

import com.liulishuo.okdownload.DownloadTask

internal object DownloadProgressListener :
    (DownloadTask, Long, Long) -> Unit {
    override fun invoke(
        task: DownloadTask,
        currentOffset: Long,
        totalLength: Long
    ) {
    }
}
