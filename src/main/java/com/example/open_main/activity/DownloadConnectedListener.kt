/*
 * Singleton function object for the okdownload connected callback; it only logs a debug message
 * and ignores the block count, offset and total length.
 */
package com.example.open_main.activity

import com.liulishuo.okdownload.DownloadTask
import com.orhanobut.logger.Logger

internal object DownloadConnectedListener :
    (DownloadTask, Int, Long, Long) -> Unit {
    override fun invoke(
        task: DownloadTask,
        blockCount: Int,
        currentOffset: Long,
        totalLength: Long
    ) {
        Logger.d(" 下载任务连接成功了")
    }
}
