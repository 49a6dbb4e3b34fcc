/*
 * A media backend that records the requested playback speed and applies it to the MediaPlayer.
 */
package com.example.common.view.video.customMedia

import cn.jzvd.JZMediaSystem
import cn.jzvd.Jzvd

/** The player's media backend: Android's MediaPlayer, through the player library's own backend. */
class JZMediaIjk(jzvd: Jzvd) : JZMediaSystem(jzvd) {
    /** The playback speed asked for. */
    var speed = 1f
        private set

    /** Sets the speed on the MediaPlayer's playback params, once it has them. */
    override fun setSpeed(speed: Float) {
        this.speed = speed
        // Reads the current params, changes only their speed and writes them back. With no player
        // yet, the speed is only stored.
        mediaPlayer?.playbackParams?.let { mediaPlayer.playbackParams = it.setSpeed(speed) }
    }
}
