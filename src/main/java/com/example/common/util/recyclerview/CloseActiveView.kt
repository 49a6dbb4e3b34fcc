/*
 * Turns off a RecyclerView's change animation. An item animator that is not a SimpleItemAnimator,
 * or no animator at all, is left as it is.
 */
package com.example.common.util.recyclerview

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

object CloseActiveView {
    /** Items that change are redrawn in place, without the default cross-fade. */
    fun closeDefaultAnimator(recyclerView: RecyclerView) {
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }
}
