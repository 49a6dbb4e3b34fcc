package com.example.common.util

import android.graphics.Bitmap
import com.example.common.MyApplication
import java.io.File

/**
 * The app's folders (under its external files folder, else its files folder) and file helpers.
 */
object FileUtils {
    private fun dir(name: String): File =
        File(MyApplication.context.getExternalFilesDir(null) ?: MyApplication.context.filesDir, name).apply { mkdirs() }

    @JvmStatic
    fun getRecordDir(): String = dir("record").absolutePath + File.separator

    fun getImageDir(): String = dir("image").absolutePath + File.separator

    /** A new file for a picture about to be saved. */
    fun getImageFile(): File = File(getImageDir(), "img_${System.currentTimeMillis()}.png")

    fun getBitmapSize(bitmap: Bitmap): Int = bitmap.allocationByteCount
}
