/*
 * Converts dp to pixels with the system display density, so no Context is needed.
 */
package com.example.common.view.video

import android.content.res.Resources

object Utils {
    fun dp2px(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
