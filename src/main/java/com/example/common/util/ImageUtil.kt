/*
 * Takes screenshots of views as bitmaps and writes bitmaps to disk as PNG.
 */
package com.example.common.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File

object ImageUtil {
    /** A picture of the view as it is drawn now. */
    fun myShot(view: View): Bitmap {
        // A view that has not been laid out has size 0, and coercing to 1 stops createBitmap from
        // throwing.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** Saves the bitmap as PNG into the folder; returns the file's path. */
    fun saveToSD(bitmap: Bitmap, dir: String, fileName: String): String {
        val file = File(dir, fileName)
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality value of 100 has no effect; use closes the stream even
        // if compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }
}
