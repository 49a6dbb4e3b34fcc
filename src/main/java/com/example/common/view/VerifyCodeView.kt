/*
 * An EditText set up for entering a code: the number keyboard, with the characters spaced apart.
 */
package com.example.common.view

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The box for a 6-digit SMS code.
 */
class VerifyCodeView(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // Typed or pasted input is cut off after six characters.
        filters = arrayOf(InputFilter.LengthFilter(6))
        letterSpacing = 1f
    }

    fun getEditContent(): String = text.toString()
}
