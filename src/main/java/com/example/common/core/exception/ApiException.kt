/*
 * The exception that every fail callback receives, with its code held as a string.
 */
package com.example.common.core.exception

/**
 * A failed request: code "0" for a network or parse failure, else the server's code.
 */
class ApiException(val code: String, message: String?) : Exception(message) {
    /**
     * Never null: an absent message reads as an empty string.
     */
    val displayMessage: String
        get() = message ?: ""
}
