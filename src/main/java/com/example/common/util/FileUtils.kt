/*
 * Every folder getter goes through dir, which creates the folder on each call, so callers can
 * write into it at once. The string getters end with a separator, so a file name can be appended
 * directly.
 */
package com.example.common.util

import android.content.Context
import android.graphics.Bitmap
import com.example.common.MyApplication
import java.io.File

/**
 * The app's folders (under its external files folder, else its files folder) and file helpers.
 */
object FileUtils {
    /**
     * getExternalFilesDir returns null when external storage is unavailable, hence the fallback to
     * the internal files folder.
     */
    private fun dir(name: String): File =
        File(MyApplication.context.getExternalFilesDir(null) ?: MyApplication.context.filesDir, name).apply { mkdirs() }

    @JvmStatic
    fun getRecordDir(): String = dir("record").absolutePath + File.separator

    fun getImageDir(): String = dir("image").absolutePath + File.separator

    /** A new file for a picture about to be saved. */
    fun getImageFile(): File = File(getImageDir(), "img_${System.currentTimeMillis()}.png")

    fun getBitmapSize(bitmap: Bitmap): Int = bitmap.allocationByteCount

    /** Where downloaded question audio and unit papers go. */
    fun getParentFile(context: Context): File = dir("download")

    fun getDownLoadAudioDir(context: Context): File = dir("audio")

    fun getPaperDownLoadDir(): String = dir("paper").absolutePath + File.separator

    /**
     * Same folder as getParentFile, returned as a path string.
     */
    fun getDownloadDir(): String = dir("download").absolutePath + File.separator

    /** Whether a file is at the path. */
    fun checkFile(path: String): Boolean = File(path).isFile

    fun deleteFile(path: String) {
        // deleteRecursively also removes a folder with all its contents, and a missing path throws
        // no error.
        File(path).deleteRecursively()
    }
}
