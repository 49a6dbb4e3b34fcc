/*
 * Animates a WaveView's water level.
 */
package com.example.common.util

import android.animation.ObjectAnimator
import com.gelitenight.waveview.library.WaveView

/**
 * Fills the wave view up to its level, from empty.
 */
class WaveHelper(private val waveView: WaveView) {
    fun start() {
        // The target is read before the animator sets anything, so the view's current ratio
        // becomes the end value and the fill runs from zero over one second.
        ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 0f, waveView.waterLevelRatio).apply {
            duration = 1000
            start()
        }
    }
}
