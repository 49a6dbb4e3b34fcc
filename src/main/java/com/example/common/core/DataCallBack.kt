/*
 * Adapts MyCallBack to DataCall: transport failures pass through unchanged, and answers that
 * arrive are checked against their envelope code first.
 */
package com.example.common.core

import com.example.common.core.exception.ApiException

/**
 * Hands a model's answer to a screen's DataCall: an answer whose envelope code (read by
 * [envelope], with its message) is not 200 becomes a failure.
 */
class DataCallBack<T>(private val call: DataCall<in T>, private val envelope: (T) -> Pair<Int, String>) : MyCallBack<T>() {
    override fun success(data: T?) {
        // A null answer yields code 0 with an empty message, so it reaches fail as
        // ApiException("0", "").
        val (code, msg) = data?.let(envelope) ?: (0 to "")
        if (code == 200) call.success(data, emptyList()) else call.fail(ApiException(code.toString(), msg), emptyList())
    }

    override fun fail(e: ApiException) = call.fail(e, emptyList())
}
