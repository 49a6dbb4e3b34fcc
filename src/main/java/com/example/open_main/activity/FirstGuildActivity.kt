/*
 * Shows a three-page introduction in a ViewPager2, reachable through the ARouter path
 * "/main/FirstGuildActivity". onCreate sets up a full-screen bar, and initView fills a
 * FirstGuildPageAdapter with one GuildPageBean per page. Each bean carries an icon, a title, a
 * description and a page-indicator image. Only the third page passes true as an extra last
 * argument. This activity handles no paging events and starts no navigation itself.
 */
package com.example.open_main.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle

import androidx.viewpager2.widget.ViewPager2

import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.FirstGuildPageAdapter
import com.example.open_main.bean.GuildPageBean
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

/**
 * 首次引导
 */
@Route(path = "/main/FirstGuildActivity")
class FirstGuildActivity : BaseActivity() {
    override fun getLayoutId(): Int   = R.layout.activity_first_guild

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 透明状态栏
        ImmersionBar.with(this).apply {
            // Hides the status bar and stops fitting system windows, so the pages draw edge to
            // edge.
            transparentStatusBar()
            hideBar(BarHide.FLAG_HIDE_STATUS_BAR) // 隐藏状态栏或导航栏或两者
            fitsSystemWindows(false)
            init()
            init()
        }
    }
    override fun initView() {
        // Pages are shown in insertion order, and only bean3 passes the extra true argument.
        var  adapter:FirstGuildPageAdapter = FirstGuildPageAdapter(R.layout.item_first_guild)
        // 添加数据
        var  bean:GuildPageBean = GuildPageBean(R.mipmap.fist_ico,"专项练习",
            "模块练习，轻松突破学习难题",R.mipmap.first_point)

        var  bean2:GuildPageBean = GuildPageBean(R.mipmap.second_ico,"跟读训练",
            "课本、单词句子、纯正英文发音跟读练习",R.mipmap.second_point)

        var  bean3:GuildPageBean = GuildPageBean(R.mipmap.three_ico,"海量题库",
            "丰富的题库资源，完整的历年试卷",R.mipmap.three_point,true)

        adapter.addData(bean)
        adapter.addData(bean2)
        adapter.addData(bean3)
        findViewById<ViewPager2>(R.id.activity_first_page).adapter = adapter
    }

    override fun destoryData() {
    }

}
