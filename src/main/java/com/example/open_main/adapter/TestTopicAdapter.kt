/*
 * Binds the small questions of one big question and writes every answer back into the question
 * objects themselves: studentAnswers, ansWerQuestion, correctType and studentFraction. Whoever
 * holds data reads the results from there. Typed answers go through one TextWatcher kept per
 * EditText. Option answers go through a new TestTopicQuestAdapter built on each bind, which asks
 * for its row to be rebound. A tap on play stops the header's player, selects only that question
 * and posts the events that start its audio.
 */
package com.example.open_main.adapter

import android.app.Activity
import android.widget.EditText
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.QuestionListBean
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.ktx.formatToNumAndLetter
import com.example.common.util.Event
import com.example.main.R
import org.greenrobot.eventbus.EventBus

/**
 * The small questions of one big question: the question, its options when it has some (answered
 * by tapping one, unless examType 1 or 2 locks them), its translation when shown, its audio and
 * the score once there is a result.
 */
class TestTopicAdapter : BaseQuickAdapter<TestQuestionThreeVO, BaseViewHolder>(R.layout.item_test_topic) {
    var lifecycleOwner: LifecycleOwner? = null
    var activity: Activity? = null
    var headerItem: QuestionListBean? = null
    var isTaskReadInPop = false
    var examType = 0
    /**
     * Called with headerItem before any question starts playing; it does nothing unless the screen
     * sets it.
     */
    var stopPlayer: (QuestionListBean?) -> Unit = {}
    /**
     * Read at bind time, so a change shows only after the rows are rebound.
     */
    private var ecShow = false

    fun isEcShow() = ecShow

    fun setEcShow(show: Boolean) {
        ecShow = show
    }

    /** Clears the selection and the playing state of every question. */
    fun setalltodefault() {
        clearPlayState()
    }

    override fun convert(holder: BaseViewHolder, item: TestQuestionThreeVO) {
        holder.setText(R.id.tv_question, item.questionDescribe.ifEmpty { item.content })
        holder.setText(R.id.tv_translate, item.content)
        // The translation shows only when ecShow is on and questionDescribe is present; without
        // questionDescribe, content is already shown as the question text.
        holder.setGone(R.id.tv_translate, !ecShow || item.questionDescribe.isEmpty())
        holder.setTextColor(R.id.tv_question, if (item.isSelected) 0xff2f9bff.toInt() else 0xff333333.toInt())
        // The score shows once the question has a result or answWerQuestion is set.
        holder.setGone(R.id.tv_score, !item.hasresult && !item.answWerQuestion)
        holder.setText(R.id.tv_score, "${item.studentFraction}分")
        holder.setGone(R.id.play_btn, item.mp3Url.isBlank())
        holder.getView<android.view.View>(R.id.play_btn).setOnClickListener {
            stopPlayer(headerItem)
            // Uses identity comparison, so exactly the tapped question is selected even if two
            // questions are equal.
            data.forEach { it.isSelected = it === item }
            EventBus.getDefault().post(com.example.open_main.util.Event.CloseNotThis(this))
            EventBus.getDefault().post(Event.PlayOrRePlayEvent(item))
            // Redraws every row so that only the tapped question takes the selected color.
            notifyDataSetChanged()
        }
        // A question without options (fill in) or with pieces to put in order (itemType 3) is
        // answered by typing: the words, or the pieces' letters in order.
        val typed = item.testQuestionFourList.isEmpty() || item.itemType == 3
        val input = holder.getView<EditText>(R.id.et_answer)
        // The tag is cleared while the saved answer is written, so the watcher returns early and
        // does not treat the bind as typing; the tag is then pointed at this row's current item.
        input.tag = null
        input.setText(item.studentAnswers)
        input.tag = item
        holder.setGone(R.id.et_answer, !typed || examType == 1 || examType == 2)
        // The watcher is stored under the et_answer key, so a recycled EditText gets one watcher
        // however many times it is bound.
        if (input.getTag(R.id.et_answer) == null) input.setTag(R.id.et_answer, object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(text: Editable?) {
                val answered = input.tag as? TestQuestionThreeVO ?: return
                answered.studentAnswers = text.toString().trim()
                answered.ansWerQuestion = answered.studentAnswers.isNotEmpty()
                // Both answers go through formatToNumAndLetter before being compared. Example: a
                // right answer worth fraction 2.0 scores 2.0 with correctType 1; a wrong or
                // cleared answer scores 0.0 with correctType 2.
                val right = answered.ansWerQuestion && formatToNumAndLetter(answered.standardAnswer) == formatToNumAndLetter(answered.studentAnswers)
                answered.correctType = if (right) 1 else 2
                answered.studentFraction = if (right) answered.fraction else 0.0
            }
        }.also { input.addTextChangedListener(it) })
        val options = holder.getView<RecyclerView>(R.id.option_list)
        holder.setGone(R.id.option_list, item.testQuestionFourList.isEmpty())
        if (item.testQuestionFourList.isNotEmpty()) {
            val optionAdapter = TestTopicQuestAdapter(R.layout.item_test_option)
            optionAdapter.testQuestionThreeVO = item
            optionAdapter.examType = examType
            // A question answered by typing, such as itemType 3, shows its options but they cannot
            // be tapped.
            optionAdapter.setCanClick(!typed)
            optionAdapter.shouldRefreshLister = object : TestTopicQuestAdapter.ShouldRefreshLister {
                override fun refresh(testQuestionThreeVO: TestQuestionThreeVO) {
                    // Rebinds this row, which also builds a new option adapter from the updated
                    // item.
                    notifyItemChanged(holder.bindingAdapterPosition)
                }
            }
            options.layoutManager = LinearLayoutManager(context)
            options.adapter = optionAdapter
            optionAdapter.setList(item.testQuestionFourList)
        }
    }
}
