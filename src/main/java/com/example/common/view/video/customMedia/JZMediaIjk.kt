package com.example.common.view.video.customMedia

import cn.jzvd.JZMediaSystem
import cn.jzvd.Jzvd

/** The player's media backend: Android's MediaPlayer, through the player library's own backend. */
class JZMediaIjk(jzvd: Jzvd) : JZMediaSystem(jzvd)
