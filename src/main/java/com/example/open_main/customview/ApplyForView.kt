/*
 * A LinearLayout that, when constructed with a Context, inflates the view_apply_for layout as its
 * own children.
 */
package com.example.open_main.customview

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.example.main.R

class ApplyForView : LinearLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_apply_for, this)
    }
}
