/*
 * Uploads a file to Qiniu storage with a given token, under a key of the current milliseconds
 * followed by fileName, and passes a URL or an error text to the callback. One UploadManager is
 * kept in the object and rebuilt only when the qiniu_up_host setting differs from the host it was
 * built for; the config is built on every call but used only when a manager is created.
 * uploadFileLength and keyname are object state overwritten by each call, and the completion
 * handler reads the length when it runs.
 */
package com.example.common.util

import android.util.Log
import com.blankj.utilcode.util.SPUtils
import com.example.common.Callback
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import org.json.JSONException
import java.io.File
import java.util.Date

object QiNiuUpLoadUtil {
    private var uploadManager: UploadManager? = null
    private var uploadFileLength: Long = 0
    private var keyname = ""
    private var uploadHost = ""

    /**
     * 文件上传
     */
    fun upload(uploadToken: String, file: File, fileName: String, callback: Callback) {
        val startTime = System.currentTimeMillis()
        // Where uploads go in place of Qiniu's upload service: the setting qiniu_up_host, an upload
        // URL (as base_url is the server's); unset, Qiniu's own.
        val host = SPUtils.getInstance().getString("qiniu_up_host")
        val config = Configuration.Builder()
            .connectTimeout(10)
            .concurrentTaskCount(3)
            .responseTimeout(60)
            .apply { if (host.isNotEmpty()) zone(FixedZone(arrayOf(host.substringAfter("://")))).useHttps(host.startsWith("https")) }
            .build()
        // The manager is created once and reused (until the upload host changes), so the timeouts
        // and task count in config only apply to its first upload.
        if (uploadManager == null || host != uploadHost) {
            // Recording the host lets the next call with the same setting reuse this manager.
            uploadHost = host
            uploadManager = UploadManager()
            uploadManager = UploadManager(config)
        }
        // The progress handler only logs each key and percent.
        val options = UploadOptions(null, null, true, { key, percent ->
            Log.i(
                "qiniutest",
                "key:$key percent:$percent"
            )
        }, null)
        val token = uploadToken
        val key = fileName
        uploadFileLength = file.length()
        Date().time
        // With a millisecond count of 123 and fileName "a.jpg", the stored key is "123a.jpg".
        keyname = System.currentTimeMillis().toString() + key

        var url = ""
        Log.d("sss", "上传文件...")

        // callback.onSuccess gets the url of a successful response with valid JSON; failures and
        // parse errors reach callback.onFail.
        uploadManager!!.put(file, keyname, token,
            { key, respInfo, jsonData ->
                val endTime = System.currentTimeMillis()


                // On an OK response, key and hash are read from the JSON; if either field is
                // missing the JSONException is caught and its text goes to onFail.
                if (respInfo.isOK) {
                    try {
                        val zw = jsonData.toString() + respInfo.toString()
                        Log.e("zw", zw)
                        Log.d("sss", "--------------------------------UPTime/ms: " + (endTime - startTime))
                        val fileKey = jsonData.getString("key")
                        val fileHash = jsonData.getString("hash")
                        Log.d("sss", "File Size: " + Tools.formatSize(uploadFileLength))
                        Log.d("sss", "File Key: $fileKey")
                        Log.d("sss", "File Hash: $fileHash")
                        Log.d("sss", "X-Reqid: " + respInfo.reqId)
                        Log.d("sss", "X-Via: " + respInfo.xvia)
                        Log.d("sss", "--------------------------------\n上传成功")


                        // key here is the completion handler's parameter, which shadows the outer
                        // fileName-based key, so the URL carries the key the SDK reports.
                        url = "https://file.example/$key"
                        callback.onSuccess(url)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        Log.d("sss", "出错了" + Unit)
                        if (jsonData != null) Log.d("sss", jsonData.toString())
                        Log.d("sss", "--------------------------------\n上传失败")
                        callback.onFail(e.toString())
                    }

                } else {
                    Log.d("sss", respInfo.toString())
                    if (jsonData != null) Log.d("sss", jsonData.toString())
                    Log.d("sss", "--------------------------------\n上传失败")
                    // A non-OK response passes its own text to onFail.
                    callback.onFail(respInfo.toString())
                }

            }, options)

    }
}
