/*
 * Shows one word per page and records and scores it through SkegnHelper. convert sets the record
 * button's listener for each bound item, and the listener toggles recording on that item. The
 * callback stores the score, redraws, and posts Event.ShowReMove when the word passes. Only one
 * page records at a time, tracked by identity.
 */
package com.example.open_main.adapter

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.ShengTongWordBean
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.util.Event
import com.example.common.util.SoundPlayer
import com.example.main.R
import com.example.open_main.helper.SkegnHelper
import com.example.open_main.util.SoundTestUtil
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * One word per page: the word, its translation and its score once read. "跟读" records the word
 * until tapped again, then scores the reading; a reading of at least 60% of the full mark offers
 * to take the word out of the wrong-question book (Event.ShowReMove).
 */
class TestWordPageAdapter : BaseQuickAdapter<TestQuestionThreeVO, BaseViewHolder>(R.layout.item_test_word_page) {
    /**
     * The page whose recording is running; null when none is.
     */
    private var recording: TestQuestionThreeVO? = null

    /** Stops the audio and clears the playing state of every page. */
    fun setalltodefault() {
        SoundPlayer.getInstance().stopPlaying()
        clearPlayState()
    }

    override fun convert(holder: BaseViewHolder, item: TestQuestionThreeVO) {
        holder.setText(R.id.tv_word, item.questionDescribe.ifEmpty { item.content })
        holder.setText(R.id.tv_translate, item.content)
        // Unlike TestWordAdapter there is no analysis mode, so the score appears only after a
        // result or an answer.
        holder.setGone(R.id.tv_score, !item.hasresult && !item.answWerQuestion)
        holder.setText(R.id.tv_score, "${item.studentFraction}分")
        holder.setText(R.id.tv_record, if (recording === item) "结束跟读" else "跟读")
        // Set again on every bind so the listener captures the item now bound to this holder.
        holder.getView<android.view.View>(R.id.tv_record).setOnClickListener {
            if (recording === item) {
                recording = null
                SkegnHelper.stopEvaluation(context as Activity)
            } else {
                recording = item
                SkegnHelper.startEvaluation(context as Activity, item, object : SoundTestUtil.ResultCallBack {
                    override fun onResult(result: JSONObject?, type: Int) {
                        // A reply that parses to null, or has no result, counts as 0.0.
                        val score = Gson().fromJson(result.toString(), ShengTongWordBean::class.java)?.result?.overall ?: 0.0
                        item.studentFraction = score
                        item.hasresult = true
                        notifyDataSetChanged()
                        // Passes at 60 per cent of the word's full mark: a fraction of 10 needs 6,
                        // so a score of 6.5 posts "6.5分".
                        if (score >= item.fraction * 0.6) EventBus.getDefault().post(Event.ShowReMove("${score}分"))
                    }
                })
            }
            // Redraws so the label switches between 跟读 and 结束跟读.
            notifyDataSetChanged()
        }
    }
}
