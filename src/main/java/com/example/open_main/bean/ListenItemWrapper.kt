/*
 * Pairs a ListenItemInfo with a checked flag. Changing the flag means making a new instance
 * through copy.
 */
package com.example.open_main.bean

data class ListenItemWrapper(
    val isChecked: Boolean,
    val item: ListenItemInfo
)
