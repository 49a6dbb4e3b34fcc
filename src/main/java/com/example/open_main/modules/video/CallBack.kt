/*
 * Contract for anything that can report its current video as a String.
 */
package com.example.open_main.modules.video

interface CallBack {
    abstract fun getCurrentVideo():String
}
