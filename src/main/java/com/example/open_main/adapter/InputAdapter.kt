/*
 * Binds answer-entry rows for the parts of one fill-in question and grades what the student types.
 * Every row writes into the single shared testQuestionThreeVO, which the caller must set before
 * binding. The examType value decides whether the input is shown and whether a row redraws right
 * after each edit. On each bind, the row's previous TextWatcher, kept as a view tag, is removed
 * before the text is filled in, so setting the text fires no watcher.
 */
package com.example.open_main.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.TestQuestionFour
import com.example.common.bean.TestQuestionThreeVO
import com.example.main.R
import java.util.Locale

class InputAdapter(val layoutres: Int, val sortIndex: Boolean = true): BaseQuickAdapter<TestQuestionFour, BaseViewHolder>(layoutres)  {
    var testQuestionThreeVO: TestQuestionThreeVO? = null
    var  examType = 0
    override fun convert(holder: BaseViewHolder, item: TestQuestionFour) {
         holder.getView<TextView>(R.id.order_number).text = "("+item.sort.toString()+")"
        holder.getView<TextView>(R.id.order_number).visibility = if (sortIndex) View.VISIBLE else View.GONE
        (holder.getView<EditText>(R.id.select_num).getTag(R.id.select_num) as? TextWatcher)?.let {
            holder.getView<EditText>(R.id.select_num).removeTextChangedListener(it)
        }
        // With no stored answer, the EditText's text is left as it is.
        if(!testQuestionThreeVO?.studentAnswers.isNullOrEmpty())
            holder.setText(R.id.select_num,testQuestionThreeVO?.studentAnswers?: "")
        var editText = holder.getView<EditText>(R.id.select_num)
        editText.setOnClickListener {
            editText.isFocusableInTouchMode = true;
            editText.requestFocus();
            KeyboardUtils.showSoftInput(it);
        }
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
                override fun afterTextChanged(s: Editable?) {
                    testQuestionThreeVO?.studentAnswers = editText.text.toString()
                    // Grading ignores case and surrounding spaces. For example, typed "Apple "
                    // against the standard "apple" counts as correct, giving correctType 1 and the
                    // full fraction, or 0.0 if fraction is null. Anything else gives correctType 2
                    // and 0.0.
                    if (testQuestionThreeVO?.studentAnswers?.lowercase(Locale.getDefault())?.trim()
                        .equals(testQuestionThreeVO?.standardAnswer?.lowercase(Locale.getDefault())?.trim())
                    ) {
                        testQuestionThreeVO?.let {
                            it.correctType = 1
                            it?.studentFraction = testQuestionThreeVO?.fraction?: 0.0
                        }

                    } else {
                        testQuestionThreeVO?.let {
                            it.correctType = 2
                            it?.studentFraction = 0.0
                        }
                    }
                    testQuestionThreeVO?.ansWerQuestion = true
                    if (examType == 3) {  //如果是考试的 马上需要更新
                        notifyItemChanged(data.indexOf(item))
                    }

                }

            }
            editText.addTextChangedListener(watcher)
            editText.setTag(R.id.select_num, watcher)


        // An examType of 2 hides the input and its divider; every other type shows them.
        if(examType ==2){
            holder.setVisible(R.id.select_num,false)
            holder.setVisible(R.id.devide,false)
        }else{
            holder.setVisible(R.id.select_num,true)
            holder.setVisible(R.id.devide,true)
        }
    }
}
