/*
 * Toggles the light-status-bar flag on the activity's decor view and leaves every other system UI
 * flag as it was.
 */
package com.example.common.core

import android.app.Activity
import android.os.Build
import android.view.View

/**
 * Status bar text colour: light mode gives dark text, dark mode light text. Each returns 0 where
 * the system cannot switch it (below Android 6.0), otherwise 1.
 */
object Helper {
    fun statusBarLightMode(activity: Activity): Int = setLightStatusBar(activity, true)

    fun statusBarDarkMode(activity: Activity): Int = setLightStatusBar(activity, false)

    private fun setLightStatusBar(activity: Activity, light: Boolean): Int {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only exists from API 23, so older devices are left
        // untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0
        }
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = if (light) {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // ANDing with the inverse clears only the light-status-bar bit, so flags such as
            // fullscreen stay set.
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        return 1
    }
}
