/*
 * Read-aloud counterpart of ShengTongSelectBean, in which result is non-null and scale is an Int,
 * while recordId may still be null.
 */
package com.example.common.bean

/** The speech engine's answer to a read-aloud question: the overall score on the request's scale. */
data class ShengTongWordBean(
    val audioUrl: String,
    val recordId: String?,
    val result: Result,
    val params: Params
) {
    data class Result(val overall: Double)
    data class Params(val request: Request)
    data class Request(val scale: Int)
}
