/*
 * One instance per process, built on the application context, turns raw sensor degrees into three
 * orientations and reports only changes. Angles between the bands are dropped, so the last
 * orientation holds until the device clearly reaches another. start enables the sensor only where
 * it can detect orientation, and stop disables it.
 */
package com.example.common.util

import android.app.Activity
import android.content.Context
import android.view.OrientationEventListener

/**
 * Follows how the device is held while a video plays: the listener hears 0 (portrait), 90 or 270
 * (landscape, by the side turned down) when that changes.
 */
class ScreenRotateUtils private constructor(context: Context) {
    interface OrientationChangeListener {
        fun orientationChange(orientation: Int)
    }

    companion object {
        /** The last side the device was turned to: 90 or 270. */
        var orientationDirection = 90f

        private var instance: ScreenRotateUtils? = null

        fun getInstance(context: Context): ScreenRotateUtils =
            instance ?: ScreenRotateUtils(context.applicationContext).also { instance = it }
    }

    private var listener: OrientationChangeListener? = null
    /**
     * current starts at 0, so a first landscape reading is reported but a first portrait reading
     * is not.
     */
    private var current = 0

    private val sensor = object : OrientationEventListener(context) {
        override fun onOrientationChanged(degrees: Int) {
            if (degrees == ORIENTATION_UNKNOWN) {
                return
            }
            // Worked bands: 75 degrees gives 270, 280 gives 90, and 10 or 345 gives 0, while 45
            // falls between bands and is ignored.
            val orientation = when (degrees) {
                in 60..120 -> 270
                in 240..300 -> 90
                in 0..30, in 330..359 -> 0
                else -> return
            }
            if (orientation != current) {
                current = orientation
                // Portrait is not stored, so orientationDirection keeps the last landscape side
                // after the device returns to portrait.
                if (orientation != 0) {
                    orientationDirection = orientation.toFloat()
                }
                listener?.orientationChange(orientation)
            }
        }
    }

    fun setOrientationChangeListener(listener: OrientationChangeListener?) {
        this.listener = listener
    }

    fun start(activity: Activity) {
        if (sensor.canDetectOrientation()) {
            sensor.enable()
        }
    }

    fun stop() {
        sensor.disable()
    }
}
