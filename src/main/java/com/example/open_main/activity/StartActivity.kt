/*
 * Launches activity T through an explicit intent, after extras has configured that intent through
 * apply.
 */
package com.example.open_main.activity

import android.app.Activity
import android.content.Intent

/** Starts activity [T], its intent filled by [extras]. */
inline fun <reified T : Activity> Activity.startActivity(extras: Intent.() -> Unit = {}) {
    startActivity(Intent(this, T::class.java).apply(extras))
}
