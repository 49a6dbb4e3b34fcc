package com.example.common

interface Callback {
    /**
     * Receives the resulting url when the operation completes.
     */
    fun onSuccess(url: String)

    /**
     * Receives the reason when the operation fails.
     */
    fun onFail(msg: String)
}
