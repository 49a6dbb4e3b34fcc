package com.example.open_main.adapter

import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.util.SoundPlayer
import com.example.main.R

/**
 * Words to read aloud: the word, its translation when shown, and the score once read (always in
 * analysis). Tapping a word selects it for reading.
 */
class TestWordAdapter(data: MutableList<TestQuestionThreeVO> = mutableListOf()) :
    BaseQuickAdapter<TestQuestionThreeVO, BaseViewHolder>(R.layout.item_test_word, data) {
    var isJieXi = false
    var isHomeWork = false
    var isEcShow = false
    var lifecyclerOwner: LifecycleOwner? = null

    init {
        setOnItemClickListener { _, _, position ->
            stopPlayer()
            this.data.forEachIndexed { i, it -> it.isSelected = i == position }
            notifyDataSetChanged()
        }
    }

    /** Clears the selection and the playing state of every word. */
    fun setalltodefault() {
        clearPlayState()
    }

    fun stopPlayer() {
        SoundPlayer.getInstance().stopPlaying()
        data.forEach { it.isplayvoice = false }
    }

    override fun convert(holder: BaseViewHolder, item: TestQuestionThreeVO) {
        holder.setText(R.id.tv_word, item.questionDescribe.ifEmpty { item.content })
        holder.setText(R.id.tv_translate, item.content)
        holder.setGone(R.id.tv_translate, !isEcShow || item.questionDescribe.isEmpty())
        holder.setTextColor(R.id.tv_word, if (item.isSelected) 0xff2f9bff.toInt() else 0xff333333.toInt())
        holder.setGone(R.id.tv_score, !isJieXi && !item.hasresult && !item.answWerQuestion)
        holder.setText(R.id.tv_score, "${item.studentFraction}分")
    }
}

/** Clears the selection and the playing state of every question of a list, and redraws it. */
internal fun BaseQuickAdapter<TestQuestionThreeVO, BaseViewHolder>.clearPlayState() {
    data.forEach {
        it.isSelected = false
        it.isplayvoice = false
    }
    notifyDataSetChanged()
}
