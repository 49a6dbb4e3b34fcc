/*
 * Lists the tutorial videos. initView attaches the presenter and calls initVideoData, which sets
 * up the list and requests getCourseList; the result fills the adapter in showNewbiesCourse. Jzvd
 * playback is tied to the screen through back presses and onPause.
 */
package com.example.open_main.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.blankj.utilcode.util.ToastUtils
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.NewbiesCourseAdapter
import com.example.open_main.bean.NewUserBean
import com.example.open_main.presenter.NewbiesCoursePresent
import com.example.open_main.view.NewbiesCourseView

/**
 * The beginner tutorials: one short video per step of using the app.
 */
class NewBiesCourseActivity : BaseActivity(), NewbiesCourseView {
    private val newbiesCoursePresent = NewbiesCoursePresent()
    private val adapter = NewbiesCourseAdapter()

    override fun getLayoutId() = R.layout.activity_newbies_course

    override fun initView() {
        setDefaultStatusBar()
        initTitle("新手教程")
        newbiesCoursePresent.attachView(this)
        initVideoData()
    }

    override fun initVideoData() {
        val list = findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        newbiesCoursePresent.getCourseList()
    }

    override fun showNewbiesCourse(data: NewUserBean) {
        adapter.setList(data.data)
    }

    override fun onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the press; the screen closes only
        // when it returns false.
        if (!Jzvd.backPress()) super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Any video still playing is released whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos()
    }

    override fun showerr(err: String?) {
        ToastUtils.showShort(err)
    }

    override fun destoryData() {}
}
