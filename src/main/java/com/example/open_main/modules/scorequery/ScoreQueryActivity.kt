/*
 * Shows one user's exam scores. On start the screen attaches itself to a ScoreQueryPresenter and
 * asks it to query. The presenter later calls scoreInfoQuerySuccess with the result or with null,
 * and the screen fills in the avatar, name, exam number, both scores and their rank names. The
 * loading and error hooks do nothing here.
 */
package com.example.open_main.modules.scorequery

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.bean.ScoreInfo
import com.google.android.material.imageview.ShapeableImageView

class ScoreQueryActivity : BaseActivity(), IScoreQueryView {

    private val presenter by lazy { ScoreQueryPresenter() }

    companion object {
        fun open(mContext: Context) {
            mContext.startActivity(Intent(mContext, ScoreQueryActivity::class.java))
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_score_query
    }

    override fun initView() {
        setDefaultStatusBar(R.color.color_2999FF, false)
        // attachView must come before the query so that the presenter has a view to deliver to
        // when the callback returns.
        presenter.attachView(this)
        presenter.queryScoreInfo()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
    }

    override fun scoreInfoQuerySuccess(info: ScoreInfo?) {
        // The result can arrive after the screen has closed, and Glide refuses loads for a
        // destroyed activity, so the update is dropped.
        if (isDestroyed) return
        Glide.with(this)
            .load(info?.avatar)
            .error(R.mipmap.user_ico_default)
            .into(findViewById<ShapeableImageView>(R.id.iv_user_avatar))
        // Each field falls back on its own, so a null info, which is the failure case, shows
        // placeholder text everywhere and 0 for both scores.
        findViewById<TextView>(R.id.tv_user_name).text = info?.realname ?: "无"
        findViewById<TextView>(R.id.tv_card_number).text = "准考证号：${info?.examNo ?: "无"}"

        findViewById<TextView>(R.id.score_write).text = "${info?.writtenScore?.toString() ?: "0"}分"
        findViewById<TextView>(R.id.score_write_rank).text = info?.writtenWinName ?: "无"
        findViewById<TextView>(R.id.score_listener).text = "${info?.oralScore?.toString() ?: "0"}分"
        findViewById<TextView>(R.id.score_listener_total).text = "${info?.oralTotalScore?.toString() ?: "0"}分"
        findViewById<TextView>(R.id.score_listener_rank).text = info?.oralWinName ?: "无"
    }

    override fun destoryData() {

    }

    override fun showLoding(msg: String?) {

    }

    override fun hideLoding() {

    }

    override fun showerr(err: String?) {

    }
}
