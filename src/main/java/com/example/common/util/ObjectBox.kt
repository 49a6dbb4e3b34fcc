/*
 * Reading boxStore before init throws UninitializedPropertyAccessException. Only init can set it,
 * and it uses the application context, so no activity is held.
 */
package com.example.common.util

import android.content.Context
import com.example.common.bean.MyObjectBox
import io.objectbox.BoxStore

/**
 * The app's one local store, opened by MyApplication.
 */
object ObjectBox {
    lateinit var boxStore: BoxStore
        private set

    fun init(context: Context) {
        boxStore = MyObjectBox.builder().androidContext(context.applicationContext).build()
    }
}
