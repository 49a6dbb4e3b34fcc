/*
 * Declares a subclass of the push SDK's PushService with only onBind overridden.
 */
package com.example.open_main.services

import android.content.Intent
import android.os.IBinder

import com.igexin.sdk.PushService

/**
 * 个推service
 */
class GetTuiService : PushService() {
    override fun onBind(intent: Intent): IBinder {
        TODO("Return the communication channel to the service.")
    }
}
