package com.example.common.ktx

/**
 * The text's digits and letters only, lower case, so answers compare without spaces, punctuation
 * or case: "A. It's 5!" gives "aits5".
 */
fun formatToNumAndLetter(text: String?): String =
    text.orEmpty().filter { it.isLetterOrDigit() }.lowercase()
