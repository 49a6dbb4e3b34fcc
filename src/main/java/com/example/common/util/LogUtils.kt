/*
 * Error-level logging under one fixed tag.
 */
package com.example.common.util

import android.util.Log

object LogUtils {
    private const val TAG = "LogUtils"

    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
