package com.example.common.util

import com.qiniu.android.storage.Configuration

/**
 * The served Qiniu SDK (7.5.2) has no setting for the number of concurrent upload tasks, which
 * QiNiuUpLoadUtil asks for: it uploads one task at a time, and the request is dropped.
 */
fun Configuration.Builder.concurrentTaskCount(count: Int): Configuration.Builder = this
