/*
 * Creating the object is the whole action: init queues one download, and the instance holds
 * nothing afterwards.
 */
package com.example.common.util

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

/**
 * Downloads a new version of the app (appName.apk) with the system's download manager as soon as
 * it is made; the app's DownloadReceiver installs it when done.
 */
class DownloadUtils(context: Context, url: String, appName: String) {
    init {
        // The file goes to the app's external Downloads folder under appName.apk, and its
        // notification stays visible after the download completes.
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(appName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "$appName.apk")
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }
}
