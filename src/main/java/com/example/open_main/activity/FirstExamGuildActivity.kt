/*
 * Shows a four-page image guide in a ViewPager2 and moves through it in response to EventBus
 * events. Each Event.JumpToNextOrExit either advances one page or, on the last page, records
 * FIRST_EXAM in SPUtils, posts Event.JumpToExamDetail and closes the activity. The activity must
 * be registered on the default EventBus, done in onCreate, for onTabChangeEvent to run.
 */
package com.example.open_main.activity

import android.os.Bundle

import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.SPUtils
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.FirstExamGuildAdapter
import com.example.open_main.bean.FirstExamContentBean
import com.example.open_main.util.Event
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首次体验
 */
class FirstExamGuildActivity: BaseActivity() {

    override fun getLayoutId(): Int {
        return  R.layout.activity_first_guild
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this registration the @Subscribe method below never receives JumpToNextOrExit
        // events.
        EventBus.getDefault().register(this)
        // 透明状态栏
        ImmersionBar.with(this).apply {
            transparentStatusBar()
            hideBar(BarHide.FLAG_HIDE_STATUS_BAR) // 隐藏状态栏或导航栏或两者
            fitsSystemWindows(false)
            init()
            init()
        }
    }
    override fun initView() {
        // Pages appear in the order they are added to the adapter, first to fourth.
        var  adapter:FirstExamGuildAdapter = FirstExamGuildAdapter(R.layout.item_first_exam_guild)
        // 添加数据
        var  bean:FirstExamContentBean = FirstExamContentBean(R.mipmap.first_exam_page)
        var  bean2:FirstExamContentBean = FirstExamContentBean(R.mipmap.second_exam_page)
        var  bean3:FirstExamContentBean = FirstExamContentBean(R.mipmap.third_exam_page)
        var  bean4:FirstExamContentBean = FirstExamContentBean(R.mipmap.four_exam_page)
        adapter.addData(bean)
        adapter.addData(bean2)
        adapter.addData(bean3)
        adapter.addData(bean4)
        findViewById<ViewPager2>(R.id.activity_first_page).adapter = adapter
    }

    override fun destoryData() {
    }

    /**
     * 通知跳转到下一界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.JumpToNextOrExit) {
       var index = event.index
        // With four pages the threshold is size - 1 = 3. An index of 3 or more exits; for example,
        // index 1 advances instead.
        if(index >= (findViewById<ViewPager2>(R.id.activity_first_page).adapter as FirstExamGuildAdapter).data.size - 1){
            // Stores a value under FIRST_EXAM once the last page is reached; the key is what
            // matters, the stored value is arbitrary. It is stored before the event, whose
            // subscriber opens the test only once the guide has been seen.
            SPUtils.getInstance().put("FIRST_EXAM","ssss")
            EventBus.getDefault().post(Event.JumpToExamDetail())
            finish()
        }else{
            // Advances from the pager's current item rather than from event.index, so the index
            // only decides whether to exit.
            findViewById<ViewPager2>(R.id.activity_first_page).currentItem = (findViewById<ViewPager2>(R.id.activity_first_page).currentItem + 1 )
        }
    }

}
