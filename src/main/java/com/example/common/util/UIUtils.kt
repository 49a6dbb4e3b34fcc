/*
 * UI helpers bound to the application context, so they need no Activity: a toast posted to the
 * main thread, and the screen width in pixels.
 */
package com.example.common.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.example.common.MyApplication

object UIUtils {
    /** Shows a toast from any thread. */
    fun showToastSafe(msg: String) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(MyApplication.context, msg, Toast.LENGTH_SHORT).show() }
    }

    fun getWindowWidth(): Int = MyApplication.context.resources.displayMetrics.widthPixels
}
