package com.example.open_main.fragment

import android.content.Intent
import android.view.View
import com.example.common.core.BaseFragment
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.activity.JoinClassActivity
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.fragment_work.*
import org.greenrobot.eventbus.EventBus

/**
 * Refreshing does not reload here; it posts an event and waits for finishRefresh to be called to
 * stop the spinner.
 */
class MyClassFragment : BaseFragment() {
    private val pageName = "我的Fragment"

    override fun getPageName(): String {
        return pageName
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_work
    }
    override fun initView(view: View) {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarView(top_view)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()
        // Init is called twice on the same builder.
        immersionBar.init()
        smart_refresh_layout.setEnableLoadMore(false)
        smart_refresh_layout.setEnableRefresh(true)
        smart_refresh_layout.setOnRefreshListener {
            EventBus.getDefault().post(Event.ShowClassPage())
        }

    }

    /**
     * Must be called once the class page reload started by the refresh event finishes, or the
     * refresh indicator stays visible. The page may not be drawn yet when the class state comes back.
     */
    fun finishRefresh(){
        smart_refresh_layout?.finishRefresh()
    }

    override fun initListener() {
        super.initListener()
        banji.setOnClickListener {
            var intent = Intent()
            intent.putExtra("title","加入班级")
            // With no attached context the click does nothing.
            context?.run {
                intent.setClass(this, JoinClassActivity::class.java)
                startActivity(intent)
            }
        }
    }

}
