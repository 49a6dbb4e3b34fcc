/*
 * Gives every RecyclerView item the same margins, read from a map of side names.
 */
package com.example.common.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space around each item, in pixels, by side: "top_space", "bottom_space", "left_space",
 * "right_space" (a side not given gets none).
 */
class SpacesItemDecoration(private val spaces: Map<String, Int>) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every item gets the same offsets, so two neighbours are separated by the bottom space
        // plus the top space.
        outRect.set(spaces["left_space"] ?: 0, spaces["top_space"] ?: 0, spaces["right_space"] ?: 0, spaces["bottom_space"] ?: 0)
    }
}
