/*
 * Hosts two message-area list pages in a view pager with a tab strip, and closes when the back
 * button is tapped.
 */
package com.example.open_main.modules.msgarea

import android.content.Context
import android.content.Intent
import com.example.common.core.BaseActivity
import com.example.main.R
import kotlinx.android.synthetic.main.activity_msg_area.*

/**
 * 区域消息列表
 */
class MsgAreaActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_msg_area
    }

    override fun initView() {
        setDefaultStatusBar()
        view_pager.adapter = MsgAreaPagerAdapter(supportFragmentManager)
        // The two titles are shown in page order and match the pager's count of 2, so page 0 gets
        // the first title.
        tab_layout.setViewPager(view_pager, arrayOf("未完成", "全部"))
        // Only the first tab starts bold; if getTitleView returns null, the safe calls skip it.
        tab_layout.getTitleView(0)?.paint?.isFakeBoldText = true
    }

    override fun destoryData() {

    }

    override fun initListener() {
        back_btn.setOnClickListener { finish() }
    }

    companion object {
        fun open(mContext: Context) {
            val intent = Intent(mContext, MsgAreaActivity::class.java)
            mContext.startActivity(intent)
        }
    }
}
