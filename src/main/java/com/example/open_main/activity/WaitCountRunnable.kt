/*
 * UI-thread task posted on each preparation countdown tick; it makes the play button area and the
 * type image visible, reaching the activity through its owning WaitCountListener.
 */
package com.example.open_main.activity

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.example.main.R

internal class WaitCountRunnable(val owner: WaitCountListener) : Runnable {
    override fun run() {
        owner.activity.findViewById<RelativeLayout>(R.id.play_btn_s).visibility =
            View.VISIBLE
        owner.activity.findViewById<ImageView>(R.id.type_img).visibility =
            View.VISIBLE
    }
}
