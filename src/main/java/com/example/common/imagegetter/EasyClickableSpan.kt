/*
 * A clickable text span that, when tapped, opens a dialog with the image at url in a zoomable
 * PhotoView loaded through Glide; tapping the photo closes the dialog again.
 */
package com.example.common.imagegetter

import android.app.Dialog
import android.content.Context
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.Glide
import com.example.common.R
import com.github.chrisbanes.photoview.PhotoView

class EasyClickableSpan(private val mContext: Context, private val url: String) : ClickableSpan() {

    override fun onClick(widget: View) {
        val dialog = Dialog(mContext)
        val dialogView = LayoutInflater.from(mContext).inflate(R.layout.common_easy_phone, null)
        dialog.setContentView(dialogView)
        val mPhoto = dialogView.findViewById<PhotoView>(R.id.phone_view)
        // Glide loads in the background, so the dialog can appear before the image is filled in.
        Glide.with(mContext).load(url).into(mPhoto)
        mPhoto.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
