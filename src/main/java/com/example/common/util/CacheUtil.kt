/*
 * Measures and clears the app's internal cache directory and, when external storage is mounted,
 * the external one. getTotalCacheSize sums file lengths recursively through getFolderSize and
 * formats the total with getFormatSize. clearAllCache deletes both directory trees and also
 * removes every stored QuestionListBean from ObjectBox.
 */
package com.example.common.util

import android.content.Context
import android.os.Environment
import com.example.common.bean.QuestionListBean
import java.io.File
import java.math.BigDecimal

object CacheUtil {

    /**
     * 获取缓存大小
     */
    @Throws(Exception::class)
    fun getTotalCacheSize(context: Context): String {
        //获取内部存储的缓存大小
        var cacheSize = getFolderSize(context.cacheDir)

        //如果sd卡存在，获取sd卡的缓存大小
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            // externalCacheDir may be null; getFolderSize then throws at file!!, catches it and
            // adds 0.
            cacheSize += getFolderSize(context.externalCacheDir)
        }
        return getFormatSize(cacheSize.toDouble())
    }

    /**
     * 清除缓存
     */
    fun clearAllCache(context: Context) {
        deleteDir(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            context.externalCacheDir?.let { deleteDir(it) }
        }
        val box = ObjectBox.boxStore.boxFor(QuestionListBean::class.java)
        // Removes all objects in this box, so the question list goes along with the cache files.
        box.query().build().remove()

    }

    /**
     * Deletes depth first, since File.delete removes only empty directories; on the first child
     * that fails it returns false and leaves the rest. A plain file is deleted directly.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            //递归删除目录中的子目录下
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
        }
        // 目录此时为空，可以删除
        return dir!!.delete()
    }


    /**
     * Any exception, such as a null file or a failed listing, is caught and printed, and the sum
     * gathered so far is returned; a failure inside a subfolder only cuts short that subfolder's
     * own total.
     */
    @Throws(Exception::class)
    fun getFolderSize(file: File?): Long {
        var size: Long = 0
        try {
            val fileList = file!!.listFiles()
            for (i in fileList.indices) {
                // 如果下面还有文件
                if (fileList[i].isDirectory) {
                    size = size + CacheUtil.getFolderSize(fileList[i])
                } else {
                    size = size + fileList[i].length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    /**
     * 格式化单位
     */
    fun getFormatSize(size: Double): String {
        // Each step divides by 1024, and the first unit whose value is below 1024 is used with two
        // decimals, rounded half up. Under 1024 bytes gives "0K"; 1536 bytes gives 1.5 KB, printed
        // "1.50KB"; 5242880 bytes gives "5.00MB".
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            return "0K"
        }
        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            // Building the BigDecimal from the double's string form rounds the decimal as printed.
            val result1 = BigDecimal(kiloByte.toString())
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "KB"
        }
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result2 = BigDecimal(megaByte.toString())
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "MB"
        }

        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            val result3 = BigDecimal(gigaByte.toString())
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "GB"
        }
        val result4 = BigDecimal(teraBytes)
        return (result4.setScale(2, BigDecimal.ROUND_HALF_UP)
            .toPlainString()
                + "TB")
    }

}
