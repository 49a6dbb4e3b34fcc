/*
 * Displays one HTML extra as rich text: EasyImageGetter with an EasyTagHandler renders
 * examinationCompetitionDetail into tv_content, and a missing extra renders as empty text.
 */
package com.example.open_main.activity

import android.widget.TextView
import com.example.common.core.BaseActivity
import com.example.common.imagegetter.EasyImageGetter
import com.example.common.imagegetter.EasyTagHandler
import com.example.main.R

/**
 * The HTML text of an exam's rules or of a homework's requirements, pictures included; its title
 * comes with it, or is the exam's when flag is 1.
 */
class ExamInfoActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_exam_info

    override fun initView() {
        setDefaultStatusBar()
        // Title order: the title extra wins; without it, flag 1 gives 赛事详情 and any other flag
        // gives an empty title.
        initTitle(intent.getStringExtra("title") ?: if (intent.getIntExtra("flag", 0) == 1) "赛事详情" else "")
        EasyImageGetter.create().setTagHandler(EasyTagHandler(this))
            .loadHtml(intent.getStringExtra("examinationCompetitionDetail") ?: "", findViewById<TextView>(R.id.tv_content))
    }

    override fun destoryData() {}
}
