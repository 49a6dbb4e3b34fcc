/*
 * Shows the pass or promotion list for one stage detail, together with a header row for the
 * current user. The flag extra picks which presenter requests run. Results come back through
 * showExamPassList and through showExamSelfInfo or showMineInfo. Those last two write the same
 * avatar, name and status views, so whichever runs last sets the header.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.ExamPassListAdapter
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.ClassMemberBean
import com.example.open_main.bean.ExamPassInfoBean
import com.example.open_main.bean.ExamPassListBean
import com.example.open_main.presenter.ExamPassListPresent
import com.example.open_main.view.ExamPassListView
import com.gcssloop.widget.RCImageView

class ExamPassListActivity : BaseActivity(), ExamPassListView {
    private lateinit var examPassListPresent: ExamPassListPresent

    override fun getLayoutId(): Int {
        return R.layout.activity_exam_pass_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslateStatusBar()

    }

    override fun initView() {
        // The adapter made here is read back in showExamPassList by casting, so it must stay an
        // ExamPassListAdapter or that cast throws.
        with(findViewById<RecyclerView>(R.id.rank_list)) {
            layoutManager = LinearLayoutManager(this@ExamPassListActivity)
            adapter = ExamPassListAdapter(R.layout.item_exam_pass_list)
        }
        examPassListPresent = ExamPassListPresent()
        examPassListPresent.attachView(this)
        // flag 1 runs getPassListInfo only; any other value, including a missing extra (0),
        // requests the list filtered by examStatus and the user's own record.
        var flag = intent.getIntExtra("flag", 0)
        if (flag == 1) {
            val stageDetailId = intent.getStringExtra("stageDetailId") ?: ""
            examPassListPresent.getPassListInfo(stageDetailId)
        } else {
            val stageDetailId = intent.getStringExtra("stageDetailId") ?: ""
            val examStatus = intent.getStringExtra("examStatus") ?: ""
            examPassListPresent.getExamPassList(stageDetailId, examStatus)
            examPassListPresent.examSingleInfo(intent.getStringExtra("stageDetailId") ?: "")
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
    }

    /**
     * setNewInstance swaps in the given list instance, and the empty layout appears when that list
     * is empty.
     */
    override fun showExamPassList(list: MutableList<ExamPassListBean.PassList>) {
        (findViewById<RecyclerView>(R.id.rank_list).adapter as ExamPassListAdapter).setEmptyView(R.layout.no_data_layout)
        (findViewById<RecyclerView>(R.id.rank_list).adapter as ExamPassListAdapter).setNewInstance(
            list as MutableList<ExamPassListBean.PassList>
        )
    }


    override fun showExamSelfInfo(data: ExamPassInfoBean.Data) {
        Glide.with(this).load(data.avatar).into(findViewById<RCImageView>(R.id.user_ico_self))
        with(findViewById<TextView>(R.id.user_name_self)) {
            text = data.realname
        }
        with(findViewById<TextView>(R.id.self_state)) {
            text = data.examStatusName
        }
    }

    /**
     * isPromotion 1 shows one label and any other value shows the other.
     */
    override fun showMineInfo(info: ExamPassListBean.PassList) {
        Glide.with(this).load(info.avatar).into(findViewById<RCImageView>(R.id.user_ico_self))
        with(findViewById<TextView>(R.id.user_name_self)) {
            text = info.realname
        }
        with(findViewById<TextView>(R.id.self_state)) {
            text = if (info.isPromotion == 1) "晋级" else "淘汰"
        }
    }

    /**
     * These view callbacks are empty, so those presenter results change nothing on screen.
     */
    override fun showClassMember(data: ClassMemberBean.Data) {

    }

    override fun showuserInfo(baseUserInfoBean: BaseUserInfoBean) {

    }

    override fun showerr(err: String?) {

    }

    override fun showLoding(msg: String?) {

    }

    override fun hideLoding() {

    }

    override fun destoryData() {
    }
}
