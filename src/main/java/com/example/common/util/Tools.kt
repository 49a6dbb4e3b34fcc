/*
 * Formats byte counts as short text for display.
 */
package com.example.common.util

import java.util.Locale

object Tools {
    /** A byte count for people: 1536 gives "1.50 KB". */
    fun formatSize(bytes: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB")
        var size = bytes.toDouble()
        var unit = 0
        // Divides by 1024 while a larger unit exists, and GB is the largest. So 5 TB prints as
        // "5120.00 GB", and anything under 1024 keeps its exact count, e.g. "512 B".
        while (size >= 1024 && unit < units.size - 1) {
            size /= 1024
            unit++
        }
        return if (unit == 0) "$bytes B" else String.format(Locale.US, "%.2f %s", size, units[unit])
    }
}
