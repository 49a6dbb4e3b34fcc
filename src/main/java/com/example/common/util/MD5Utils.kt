/*
 * Text is hashed as its UTF-8 bytes, Kotlin's default for toByteArray, so the same string gives
 * the same hash on every device.
 */
package com.example.common.util

import java.security.MessageDigest

object MD5Utils {
    /** The MD5 of the text, as 32 lower-case hex digits. */
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
