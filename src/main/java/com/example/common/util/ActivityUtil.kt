/*
 * Keyboard helper that accepts any Context, or null.
 */
package com.example.common.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object ActivityUtil {
    /**
     * Hides the soft keyboard of the activity's focused view, if any.
     */
    fun closeKeyboard(context: Context?) {
        // A non-activity context, or a window with nothing focused, returns quietly, since there
        // is then no window token to hide the keyboard from.
        val activity = context as? Activity ?: return
        val focus = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(focus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
