/*
 * Each picture in the HTML gets an empty LevelListDrawable at once, so fromHtml returns without
 * waiting. Glide later fills that holder, and the text is assigned again so the TextView lays it
 * out anew. An optional TagHandler, set before loadHtml, lets EasyTagHandler add its tap spans.
 */
package com.example.common.imagegetter

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Shows HTML in a TextView, its pictures loaded by Glide and fitted to the view's width.
 */
class EasyImageGetter private constructor() {
    companion object {
        fun create() = EasyImageGetter()
    }

    private var tagHandler: Html.TagHandler? = null

    fun setTagHandler(handler: Html.TagHandler): EasyImageGetter = apply { tagHandler = handler }

    fun loadHtml(html: String, textView: TextView) {
        textView.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, { source -> picture(source, textView) }, tagHandler)
    }

    private fun picture(source: String, textView: TextView): Drawable {
        val holder = LevelListDrawable()
        Glide.with(textView.context).asBitmap().load(source).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                // Before layout the view's width is 0, so the picture keeps its own width.
                // Otherwise it scales to the view: a 400x300 bitmap in an 800-pixel view becomes
                // 800x600.
                val width = textView.width.takeIf { it > 0 } ?: bitmap.width
                // coerceAtLeast(1) stops a zero-width bitmap from causing a division by zero.
                val height = bitmap.height * width / bitmap.width.coerceAtLeast(1)
                holder.addLevel(1, 1, BitmapDrawable(textView.resources, bitmap))
                holder.setBounds(0, 0, width, height)
                holder.level = 1
                // Assigning the same text again makes the TextView measure and draw its spans
                // anew, now with the picture's real bounds.
                textView.text = textView.text
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
        return holder
    }
}
