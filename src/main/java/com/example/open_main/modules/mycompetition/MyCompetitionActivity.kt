/*
 * Shows a menu screen whose back button and three text entries all go through one shared onClick.
 * The entries open the score query screen, the admission tips screen, or the admission screen with
 * argument 1. The class fills the base-class hooks for the layout, the title and the listeners,
 * and its teardown hook is empty.
 */
package com.example.open_main.modules.mycompetition

import android.content.Context
import android.content.Intent
import android.view.View
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.modules.admission.AdmissionActivity
import com.example.open_main.modules.admissiontips.AdmissionTipsActivity
import com.example.open_main.modules.scorequery.ScoreQueryActivity
import kotlinx.android.synthetic.main.activity_my_competition.*

class MyCompetitionActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_my_competition;
    }

    override fun initView() {
        setDefaultStatusBar()
        titile.text = "竞赛荣誉"
    }

    // All four views share this activity as their listener, so a new clickable view also needs its
    // own branch in onClick.
    override fun initListener() {
        back_btn.setOnClickListener(this)
        tv_query_competition.setOnClickListener(this)
        tv_println_number.setOnClickListener(this)
        tv_println_book.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view or an id not listed here matches no branch, so the click is ignored.
        when (v?.id) {
            R.id.back_btn -> finish()
            R.id.tv_query_competition -> ScoreQueryActivity.open(this)
            R.id.tv_println_number -> AdmissionTipsActivity.open(this)
            R.id.tv_println_book -> AdmissionActivity.open(this, 1)
        }
    }

    override fun destoryData() {
    }

    companion object {
        /**
         * Starts this screen from any Context and passes no extras.
         */
        fun open(mContext: Context) {
            mContext.startActivity(Intent(mContext, MyCompetitionActivity::class.java))
        }
    }

}
