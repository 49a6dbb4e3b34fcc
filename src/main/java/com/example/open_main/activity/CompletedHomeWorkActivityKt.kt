/*
 * Declares a ContentProvider extension that always returns false.
 */
package com.example.open_main.activity

import android.content.ContentProvider

fun ContentProvider.asl():Boolean {
    return false
}
