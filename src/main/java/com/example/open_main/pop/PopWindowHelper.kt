/*
 * Shows a string list in a drop-down anchored to a view. It closes the list on a pick and gives
 * the position of the chosen item to the caller.
 */
package com.example.open_main.pop

import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow

/**
 * A drop-down of choices under a view; the pick's index goes to onPick.
 */
object PopWindowHelper {
    fun showPopInRecycler(context: Context, anchor: View, items: Array<String>, onPick: (Int) -> Unit) {
        ListPopupWindow(context).apply {
            setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, items))
            anchorView = anchor
            // Modal, so the popup takes focus and a touch outside closes it without a pick.
            isModal = true
            setOnItemClickListener { _, _, position, _ ->
                dismiss()
                // The position is an index into `items`, in the order the items were given.
                onPick(position)
            }
            show()
        }
    }
}
