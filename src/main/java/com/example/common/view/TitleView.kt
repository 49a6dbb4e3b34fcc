/*
 * A compound view that inflates its own layout into itself, wires the back arrow and lets the
 * screen set the title text.
 */
package com.example.common.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.common.R

/** A screen's title bar: a back arrow that closes the screen, and the title. */
class TitleView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.include_title, this, true)
        // The tap closes the screen only when the view's context is an Activity. In any other
        // context it does nothing.
        findViewById<android.view.View>(R.id.tilt_left_img).setOnClickListener { (context as? Activity)?.finish() }
    }

    fun setTitleContent(title: String) {
        findViewById<TextView>(R.id.tilt_tv).text = title
    }
}
