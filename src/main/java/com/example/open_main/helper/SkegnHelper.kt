/*
 * Keeps one recording at a time in shared singleton state. startEvaluation must come before
 * stopEvaluation, because stop relies on the item and callback that start stored.
 */
package com.example.open_main.helper

import android.app.Activity
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.util.SoundRecorder
import com.example.open_main.util.SoundTestUtil

/**
 * Speech evaluation of one answer: start records it, stop scores the recording through
 * SoundTestUtil (whose result goes to the callback), cancel drops it.
 */
object SkegnHelper {
    private var recorder: SoundRecorder? = null
    private var item: TestQuestionThreeVO? = null
    private var callback: SoundTestUtil.ResultCallBack? = null

    fun startEvaluation(activity: Activity, item: TestQuestionThreeVO, callback: SoundTestUtil.ResultCallBack) {
        // Any recording still running is stopped and dropped first, so only one recorder exists at
        // a time.
        cancelEvaluation(activity)
        this.item = item
        this.callback = callback
        // The name includes the question's httpid and the current time, so each attempt gets its
        // own recording.
        recorder = SoundRecorder().apply { startRecording("evaluation_${item.httpid}_${System.currentTimeMillis()}") }
        callback.onRecordStart()
    }

    fun stopEvaluation(activity: Activity) {
        val recording = recorder ?: return
        // The recorder is cleared before it is stopped, so a second stop returns early instead of
        // scoring the recording twice.
        recorder = null
        recording.stopRecording()
        SoundTestUtil.startTest(recording.audioFile, item!!, callback!!)
    }

    fun cancelEvaluation(activity: Activity) {
        // Cancel does not call the callback and leaves the stored item and callback in place.
        recorder?.stopRecording()
        recorder = null
    }
}
