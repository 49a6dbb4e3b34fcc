/*
 * Wraps a nullable list of ListenItemInfo entries under records.
 */
package com.example.open_main.bean

data class Record(
    val records: List<ListenItemInfo>?
)
