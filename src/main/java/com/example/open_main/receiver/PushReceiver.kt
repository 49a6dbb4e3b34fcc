/*
 * Turns a broadcast's integer "type" extra into EventBus events, so other components can react
 * without holding a reference to the receiver. A missing extra reads as 0 and, like any type not
 * listed, posts nothing.
 */
package com.example.open_main.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.example.common.util.Event

import org.greenrobot.eventbus.EventBus

class PushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val intExtra = intent.getIntExtra("type", 0)
        when(intExtra){
            101 ->{
               //云盒课堂
                EventBus.getDefault().post(Event.ShowClassPage())
            }
            103 ->{
                //班级消息
                //加入班级
                val bean = intent.getStringExtra("bean")
                // The invite event is posted only when a non-empty "bean" string is present. The
                // class page event below is posted either way, after it.
                if (!bean.isNullOrEmpty()){
                   EventBus.getDefault().post(Event.ShowInviteClass(bean))
                }
                EventBus.getDefault().post(Event.ShowClassPage())
            }
            104 ->{
                //刷新作业列表
                EventBus.getDefault().post(Event.ReFreshHomeWork())
            }
            105 ->{
                //刷新用户信息
                EventBus.getDefault().post(Event.RefreshToken())
            }
            108 ->{
                EventBus.getDefault().post(Event.ReFreshExamList())
            }
        }
    }
}
