/*
 * Shows the overall student ranking and the current user's own rank. initView attaches a
 * TotalRankPresent and asks it for both the total ranking and the own rank. The results come back
 * separately. showRankList fills ToTalRankAdapter, and showSelfRank fills the header views with
 * the user's position, avatar, name and scores. Loading and error callbacks are left empty, so a
 * failed request changes nothing on screen.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.ToTalRankAdapter
import com.example.open_main.bean.SelfBean
import com.example.open_main.bean.TopNumBean
import com.example.open_main.presenter.TotalRankPresent
import com.example.open_main.view.TotalRankView
import kotlinx.android.synthetic.main.activity_to_tal_rank.*

class ToTalRankActivity : BaseActivity(), TotalRankView {

    private lateinit var totalRankPresent: TotalRankPresent
    override fun destoryData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_to_tal_rank
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslateStatusBar()
    }

    override fun initListener() {
        super.initListener()
        back_btn.setOnClickListener {
            finish()
        }
    }
    override fun initView() {
        totalRankPresent= TotalRankPresent()
        totalRankPresent.attachView(this)
        // Both requests are issued here, and each result arrives through its own callback,
        // whichever comes first.
        totalRankPresent.getTotalRank()
        totalRankPresent.getSelfRank()
        rank_list.layoutManager=LinearLayoutManager(this)
        rank_list.adapter=ToTalRankAdapter(R.layout.item_total_rank)
    }

    override fun showLoding(msg: String?) {

    }

    override fun showerr(err: String?) {

    }

    // The empty view is set before the data so that an empty ranking shows no_data_layout in place
    // of rows.
    override fun showRankList(list: MutableList<TopNumBean.StudentRank>) {

        (rank_list.adapter as ToTalRankAdapter).setEmptyView(R.layout.no_data_layout)
        (rank_list.adapter as ToTalRankAdapter).setNewInstance(list as MutableList<TopNumBean.StudentRank>)
    }

    override fun showSelfRank(data: SelfBean.Data) {

        // rank_text becomes visible only once own-rank data arrives. Numbers are shown with
        // toString, so a sortId of 3 appears as "3".
        rank_text.visibility=View.VISIBLE
        rank_text.text=data.sortId.toString()
        // Glide loads the avatar into user_ico, bound to this activity's lifecycle.
        Glide.with(this).load(data.avatar).into(user_ico)
        user_name.text=data.studentName
        total_score.text=data.score.toString()
        avg_score.text=data.avgScore.toString()
        avg_time.text=data.avgTimeName
    }

    override fun hideLoding() {
    }
}
