/*
 * Thin SimpleDateFormat wrappers in which each call builds its own formatter, so no formatter is
 * shared between threads.
 */
package com.example.common.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    fun dateFormat(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(date)

    /**
     * parse throws ParseException on text it cannot read, rather than returning null.
     */
    fun dateParse(text: String, pattern: String): Date = SimpleDateFormat(pattern, Locale.CHINA).parse(text)!!

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    fun getDateStr2(): String = dateFormat(Date(), "yyyy-MM-dd HH:mm:ss")
}
