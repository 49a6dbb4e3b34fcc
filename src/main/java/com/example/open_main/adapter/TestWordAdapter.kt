/*
 * Lists the words of a speaking question and drives their recording. A row tap selects that word
 * alone and stops any playback; a tap on tv_record goes to read, which starts the speech
 * evaluation for the word or, for the word already being recorded, stops it. The evaluation
 * callback writes the score, audio address, record id and pass state into the word and posts
 * Event.RefreshSpeakUI. convert draws every row from those fields and the mode flags, which the
 * owner sets before the list is shown.
 */
package com.example.open_main.adapter

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.bean.ShengTongWordBean
import com.example.common.util.Event
import com.example.common.util.SoundPlayer
import com.example.main.R
import com.example.open_main.helper.SkegnHelper
import com.example.open_main.util.SoundTestUtil
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Words to read aloud: the word, its translation when shown, and the score once read (always in
 * analysis). Tapping a word selects it for reading; in a homework, its 跟读 button records it
 * and a second tap scores the recording through the speech engine.
 */
class TestWordAdapter(data: MutableList<TestQuestionThreeVO> = mutableListOf()) :
    BaseQuickAdapter<TestQuestionThreeVO, BaseViewHolder>(R.layout.item_test_word, data) {
    /**
     * Analysis mode: every score is shown and the record button is hidden.
     */
    var isJieXi = false
    /**
     * Together with isJieXi, decides whether the record button appears.
     */
    var isHomeWork = false
    /**
     * Shows the translation line, but only for words that have a questionDescribe.
     */
    var isEcShow = false
    var lifecyclerOwner: LifecycleOwner? = null

    /** The word being recorded, if one is. */
    private var reading: TestQuestionThreeVO? = null

    init {
        setOnItemClickListener { _, _, position ->
            stopPlayer()
            // Keeps exactly one selected word, the tapped position.
            this.data.forEachIndexed { i, it -> it.isSelected = i == position }
            notifyDataSetChanged()
        }
        addChildClickViewIds(R.id.tv_record)
        // The position indexes data directly, so it must match the list currently shown.
        setOnItemChildClickListener { _, _, position -> read(this.data[position]) }
    }

    /** Starts recording a word, or (tapped again) stops and scores it, at a pass rate of 60%. */
    private fun read(item: TestQuestionThreeVO) {
        // The context must be an Activity, because the speech helper takes one.
        val activity = context as Activity
        // Identity, not equality: only the very same object counts as the word being recorded, and
        // tapping any other word makes that one the word recorded.
        if (reading === item) {
            reading = null
            SkegnHelper.stopEvaluation(activity)
        } else {
            stopPlayer()
            reading = item
            SkegnHelper.startEvaluation(activity, item, object : SoundTestUtil.ResultCallBack {
                override fun onResult(result: JSONObject?, type: Int) {
                    val bean = Gson().fromJson(result.toString(), ShengTongWordBean::class.java)
                    item.studentFraction = bean.result.overall
                    // Completes audioUrl into a full address by adding the https scheme and the
                    // .mp3 suffix.
                    item.studentMp3Url = "https://" + bean.audioUrl + ".mp3"
                    item.recordId = bean.recordId ?: ""
                    // Passes at 60 per cent of the reply's scale: with scale 5, an overall of 3
                    // gives 3 * 100 / 5 = 60, so correctType is 1, while 2.5 gives 50, so it is 2.
                    item.correctType = if (bean.result.overall * 100 / bean.params.request.scale >= 60) 1 else 2
                    item.hasresult = true
                    item.answWerQuestion = true
                    // Screens listening for this event redraw; this adapter itself is not redrawn
                    // here.
                    EventBus.getDefault().post(Event.RefreshSpeakUI())
                }
            })
        }
        // Redraws right away so the record button reads 结束 or 跟读 to match reading.
        notifyDataSetChanged()
    }

    /** Clears the selection and the playing state of every word. */
    fun setalltodefault() {
        clearPlayState()
    }

    /**
     * Stops the shared player and clears every playing flag without redrawing; callers redraw.
     */
    fun stopPlayer() {
        SoundPlayer.getInstance().stopPlaying()
        data.forEach { it.isplayvoice = false }
    }

    override fun convert(holder: BaseViewHolder, item: TestQuestionThreeVO) {
        // The word is questionDescribe, or content when that is empty; when questionDescribe is
        // present, content becomes the translation line.
        holder.setText(R.id.tv_word, item.questionDescribe.ifEmpty { item.content })
        holder.setText(R.id.tv_translate, item.content)
        holder.setGone(R.id.tv_translate, !isEcShow || item.questionDescribe.isEmpty())
        holder.setTextColor(R.id.tv_word, if (item.isSelected) 0xff2f9bff.toInt() else 0xff333333.toInt())
        // The score shows in analysis mode, or once the word has a result or an answer.
        holder.setGone(R.id.tv_score, !isJieXi && !item.hasresult && !item.answWerQuestion)
        holder.setText(R.id.tv_score, "${item.studentFraction}分")
        // The record button shows only in a homework outside analysis.
        holder.setGone(R.id.tv_record, !isHomeWork || isJieXi)
        holder.setText(R.id.tv_record, if (reading === item) "结束" else "跟读")
    }
}

/** Clears the selection and the playing state of every question of a list, and redraws it. */
internal fun BaseQuickAdapter<TestQuestionThreeVO, BaseViewHolder>.clearPlayState() {
    // Shared with TestWordPageAdapter; it does not stop the player.
    data.forEach {
        it.isSelected = false
        it.isplayvoice = false
    }
    notifyDataSetChanged()
}
