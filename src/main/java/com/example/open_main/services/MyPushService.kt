/*
 * Subclasses the SDK's PushService. onBind returns null, so no client can bind.
 */
package com.example.open_main.services

import android.content.Intent
import android.os.IBinder

import com.igexin.sdk.PushService

class MyPushService : PushService() {
    override fun onBind(p0: Intent?): IBinder? {
        return null
    }
}
