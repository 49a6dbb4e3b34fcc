/*
 * Parsed speech-engine reply for choice questions, where recordId, result and its recognition may
 * each be null and must be checked before use.
 */
package com.example.common.bean

/** The speech engine's answer to a choice question: what it recognised, the recording, the scale. */
data class ShengTongSelectBean(
    val audioUrl: String,
    val recordId: String?,
    val result: Result?,
    val params: Params
) {
    data class Result(val recognition: String?)
    data class Params(val request: Request)
    data class Request(val scale: Number)
}
