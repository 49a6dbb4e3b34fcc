/*
 * Runs on every closing tag and wraps each ImageSpan found so far in a clickable span.
 */
package com.example.common.imagegetter

import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.ImageSpan
import org.xml.sax.XMLReader

/**
 * Makes each picture of the HTML tappable: a tap shows it large (EasyClickableSpan).
 */
class EasyTagHandler(private val context: Context) : Html.TagHandler {
    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        if (!opening) {
            output.getSpans(0, output.length, ImageSpan::class.java).forEach { image ->
                val start = output.getSpanStart(image)
                val end = output.getSpanEnd(image)
                // Spans seen at an earlier closing tag already carry a clickable span, so this
                // check keeps each picture to exactly one.
                if (output.getSpans(start, end, EasyClickableSpan::class.java).isEmpty()) {
                    // An ImageSpan without a source is given an empty string instead.
                    output.setSpan(EasyClickableSpan(context, image.source ?: ""), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }
}
