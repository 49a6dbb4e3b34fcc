/*
 * Receives push SDK callbacks. Pass-through payloads are turned into a notification, and a newly
 * issued client id is stored and uploaded. onReceiveMessageData decodes the payload bytes and
 * hands the text to createNotify. createNotify parses it as a MessagePushBean, makes sure a
 * channel exists on API 26 and later, and chooses a target screen by type. It also broadcasts the
 * type to PushReceiver, then posts the notification. The other callbacks only log or do nothing.
 */
package com.example.open_main.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.util.Log

import com.blankj.utilcode.util.SPUtils
import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.main.R
import com.example.open_main.activity.MainActivity
import com.example.open_main.activity.MessageOfClassActivity
import com.example.open_main.activity.MessageOfNotifyActivity
import com.example.open_main.activity.MessageOfSystemActivity
import com.example.open_main.bean.MessagePushBean
import com.example.open_main.model.PushModel
import com.example.open_main.receiver.PushReceiver
import com.google.gson.Gson
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.orhanobut.logger.Logger

class GeTuiIntentService : GTIntentService() {

    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {
        //透传消息的处理
        msg?.run {
            // Kotlin's String(ByteArray) decodes as UTF-8. The same payload is decoded again for
            // each use below.
            Log.d("GTIntentService",
                "onReceiveMessageData -> appid = " + appid
                        + "\ntaskid = " + taskId
                        + "\nmessageid = " + messageId
                        + "\npkg = " + pkgName
                        + "\ncid = " + clientId
                        + "\nplayload = " + String(payload))
            // The payload must be JSON that Gson can map onto MessagePushBean. Malformed JSON
            // makes Gson throw here.
            createNotify(String(payload))
            Logger.d(" pushContent = " + String(payload))
        }
    }

    override fun onReceiveClientId(context: Context?, p1: String?) {
        val pushModel = PushModel()
        // The id is saved locally before the upload, so it is kept whatever the server returns.
        // The !! throws if the SDK ever passes null.
        SPUtils.getInstance().put("GET_TUI_ID", p1!!)
        pushModel.sendCidByStudent(p1, object : MyCallBack<ResultBean>() {
            override fun success(data: ResultBean?) {
                Log.d("GTIntentService", "success: "+data!!.msg)
            }

            // Upload failures are ignored and not retried.
            override fun fail(e: ApiException) {
            }

        })
        Log.e("GTIntentService", "onReceiveClientId -> clientid = " + p1)
    }

    override fun onReceiveOnlineState(context: Context?, p1: Boolean) {
    }

    override fun onReceiveCommandResult(context: Context?, p1: GTCmdMessage?) {
    }

    override fun onNotificationMessageArrived(context: Context?, p1: GTNotificationMessage?) {
        Log.e("GTIntentService", "onMessage -> p1 = " + p1)
    }

    override fun onNotificationMessageClicked(context: Context?, p1: GTNotificationMessage?) {
    }

    override fun onReceiveServicePid(context: Context?, pid: Int) {
    }


    fun createNotify(contentJson: String) {
        // A new Gson instance is created for every message.
        val notiBean = Gson().fromJson(contentJson, MessagePushBean::class.java)

        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only on API 26 and later. Recreating an existing channel id does not
        // reset user-changed settings, so calling this for every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "班级消息",
                "班级消息",
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.enableLights(true)
            channel.lightColor = Color.RED
            channel.setShowBadge(true)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            manager.createNotificationChannel(channel)
        }

        val intent = Intent()
        // Broadcasts depend on the type. Type 103 sends its bean along, while 101, 104, 105 and
        // 108 send only the type. Type 102 broadcasts nothing and just opens the system-message
        // screen. Types 105 and 108 set no activity class.
        when (notiBean.type) {
            101 -> {
                intent.setClass(this, MessageOfNotifyActivity::class.java)
                sendBroadCast(101)
            }
            102 -> {
                intent.setClass(this, MessageOfSystemActivity::class.java)
            }
            103 -> {
                sendBroadCast(103, notiBean)
                intent.setClass(this, MessageOfClassActivity::class.java)
            }
            104 -> {
                intent.setClass(this, MainActivity::class.java)
                // These extras let MainActivity tell a push launch of type 104 from a normal
                // start.
                intent.putExtra("isPush", true)
                intent.putExtra("pushType", 104)
                sendBroadCast(104)
            }
            105 -> {
                sendBroadCast(105)
            }
            108 -> {
                sendBroadCast(108)
            }
        }


        // Immutable: from Android 12 a PendingIntent must say whether it is mutable.
        val pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        // The builder runs in its own block so that notification is assigned exactly once.
        val notification: Notification
        run {
            var builder: Notification.Builder?
            builder = Notification.Builder(this)
                .setTicker(contentJson)
                .setContentText(notiBean.context)
                .setContentTitle(notiBean.title)
                .setColor(Color.parseColor("#999999"))
                .setLargeIcon(BitmapFactory.decodeResource(
                    this.resources,
                    R.mipmap.ic_launcher
                ))
                .setSmallIcon(R.drawable.notification_icon)
                .setContentIntent(pi)
            // This must match the channel id created above. On API 26 and later, a notification
            // without a valid channel is not shown.
            if (Build.VERSION.SDK_INT >= 26) builder.setChannelId("班级消息")
            notification = builder.build()
        }

        // With auto-cancel, tapping the notification removes it.
        notification!!.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        // The id is always 1, so each new push replaces the previous notification instead of
        // stacking.
        manager.notify(1, notification)
    }

    /**
     * 广播发送
     *
     * @param type    类型
     * @param notiBean 消息实体类
     */
    private fun  sendBroadCast(type: Int, vararg  notiBean : MessagePushBean) {
        val intent = Intent("com.syjy.student.push")
        // 后台的接收器也能收到该广播
        intent.addFlags(0x01000000)
        // The explicit component sends the broadcast straight to this app's PushReceiver rather
        // than matching by action alone.
        intent.component = ComponentName(applicationContext, PushReceiver::class.java.name)
        intent.putExtra("type", type)
        // The vararg acts as an optional argument. Only the first bean is serialized to JSON under
        // "bean".
        if (notiBean.isNotEmpty()){
            val bean = Gson().toJson(notiBean[0])
            intent.putExtra("bean",bean)
        }
        sendBroadcast(intent)
    }
}
