package com.example.open_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.util.SoundPlayer
import com.example.main.R

/**
 * One word per page: the word, its translation and its score once read.
 */
class TestWordPageAdapter : BaseQuickAdapter<TestQuestionThreeVO, BaseViewHolder>(R.layout.item_test_word_page) {

    /** Stops the audio and clears the playing state of every page. */
    fun setalltodefault() {
        SoundPlayer.getInstance().stopPlaying()
        clearPlayState()
    }

    override fun convert(holder: BaseViewHolder, item: TestQuestionThreeVO) {
        holder.setText(R.id.tv_word, item.questionDescribe.ifEmpty { item.content })
        holder.setText(R.id.tv_translate, item.content)
        holder.setGone(R.id.tv_score, !item.hasresult && !item.answWerQuestion)
        holder.setText(R.id.tv_score, "${item.studentFraction}分")
    }
}
