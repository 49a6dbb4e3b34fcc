/*
 * UI-thread task posted when the preparation countdown ends; it hides the type image with
 * INVISIBLE, so its layout space stays reserved.
 */
package com.example.open_main.activity

import android.view.View
import android.widget.ImageView
import com.example.main.R

/**
 * 准备时间结束
 */
internal class WaitFinishRunnable(val owner: WaitCountListener) : Runnable {
    override fun run() {
        owner.activity.findViewById<ImageView>(R.id.type_img).visibility =
            View.INVISIBLE
    }
}
