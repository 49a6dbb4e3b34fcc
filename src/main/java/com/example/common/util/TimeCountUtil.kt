/*
 * Runs at most one app-wide CountDownTimer and passes its ticks and its end to the caller's
 * listener. Each start cancels the running timer before it creates the new one, so only the latest
 * listener hears anything.
 */
package com.example.common.util

import android.os.CountDownTimer

/**
 * One countdown at a time: a new one stops the one before.
 */
object TimeCountUtil {
    interface TimeCountListener {
        fun onCount(millisUntilFinished: Long)
        fun onFinish()
    }

    /**
     * Null while no countdown runs. startTimeCount sets it and stopCount clears it.
     */
    private var timer: CountDownTimer? = null

    fun startTimeCount(totalMillis: Int, intervalMillis: Long, listener: TimeCountListener) =
        startTimeCount(totalMillis.toLong(), intervalMillis, listener)

    fun startTimeCount(totalMillis: Long, intervalMillis: Long, listener: TimeCountListener) {
        stopCount()
        timer = object : CountDownTimer(totalMillis, intervalMillis) {
            override fun onTick(millisUntilFinished: Long) = listener.onCount(millisUntilFinished)

            override fun onFinish() = listener.onFinish()
        }.start()
    }

    fun stopCount() {
        timer?.cancel()
        timer = null
    }
}
