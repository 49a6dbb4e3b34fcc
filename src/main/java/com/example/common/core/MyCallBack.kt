/*
 * Models call success or fail; success may receive null, which DataCallBack treats as code 0.
 */
package com.example.common.core

import com.example.common.core.exception.ApiException

/**
 * Result of one model request, delivered on the main thread.
 */
abstract class MyCallBack<in T> {
    abstract fun success(data: T?)

    abstract fun fail(e: ApiException)
}
