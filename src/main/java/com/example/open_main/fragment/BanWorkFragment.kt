/*
 * Shows a paged homework list in a pull-to-refresh layout and opens the class, completed, expired
 * and growth-record screens. initView builds the list and adapter, attaches a BanWorkPresent and
 * asks for the first page. Pull-to-refresh, load-more and two EventBus events all call
 * getAllHomeWork and share the page counter. The presenter answers through showHomeWorkList, which
 * replaces the list on page 1 and appends otherwise, or through showerr, which undoes a load-more
 * step. Both callbacks stop the refresh and load-more spinners, so either kind of reply ends the
 * loading state.
 */
package com.example.open_main.fragment

import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseFragment
import com.example.common.util.Event
import com.example.common.util.recyclerview.CloseActiveView
import com.example.main.R
import com.example.open_main.activity.CompletedHomeWorkActivity
import com.example.open_main.activity.GrowthRecordActivity
import com.example.open_main.activity.MyClassActivity
import com.example.open_main.adapter.QuestionOfClassAdapter
import com.example.open_main.bean.HttpHomeWorkBean
import com.example.open_main.presenter.BanWorkPresent
import com.example.open_main.view.BanWorkView
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BanWorkFragment : BaseFragment(), BanWorkView {
    /**
     * Assigned in initView, so a listener or event handler that runs before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var banWorkPresent: BanWorkPresent
    /**
     * Shared page cursor: refresh and both events set it to 1, load-more raises it, showerr lowers
     * it when above 1, and showHomeWorkList reads it to choose between replace and append.
     */
    private var page = 1
    /**
     * Nullable because it is only created in initView; the ?. calls skip their work if they run
     * before that.
     */
    private var adapter: QuestionOfClassAdapter? = null
    private val pageName = "我的Fragment"
    override fun getPageName(): String {
        return this.pageName
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ban_work
    }

    override fun initView(rootView: View) {
        // Registered here and unregistered in onDestroyView, so each view registers once.
        EventBus.getDefault().register(this)

        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarView(requireView().findViewById(R.id.top_view))
        immersionBar.statusBarDarkFont(true).init()
        //初始化沉浸式
        immersionBar.init()
        adapter = QuestionOfClassAdapter(R.layout.item_class_mesage)
        adapter?.activity = requireActivity()
        requireView().findViewById<RecyclerView>(R.id.question_number).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.question_number).layoutManager =
            LinearLayoutManager(context)
        addEmptyView(requireView().findViewById<RecyclerView>(R.id.question_number))
        //请求作业列表
        banWorkPresent = BanWorkPresent()
        banWorkPresent.attachView(this)
        // The first request uses page 1, so the first reply replaces the list instead of appending
        // to it.
        banWorkPresent.getAllHomeWork(page)


    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Hands the no-data layout to the adapter's empty-view support, so it shows whenever the
     * adapter holds no items, for example after a page-1 reply with an empty list.
     */
    private fun addEmptyView(recyclerView: ViewGroup) {
        adapter?.setEmptyView(R.layout.no_data_layout)
    }

    /**
     * Delivered on the main thread, so the request starts from the UI thread like the gesture
     * listeners.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.ShowClassPage) {
        Log.d("sssssaaaawww", "onEvent: \u5237\u65b0\u505a\u6840\u9a9c")
        // Reset before the request so the reply replaces the whole list instead of being appended
        // as a later page.
        page = 1
        banWorkPresent.getAllHomeWork(page)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.ReFreshHomeWork) {
        Log.d("sssssaaaawww", "onEvent: \u5237\u65b0\u505a\u6840\u9a9c")
        page = 1
        banWorkPresent.getAllHomeWork(page)
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Incremented before the request, so load-more from page 1 asks for page 2; a
                    // failed request steps it back in showerr.
                    page += 1
                    banWorkPresent.getAllHomeWork(page)
                }


            })

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Reset before requesting so the reply replaces rather than appends: after
                    // loading pages 1 to 3, a pull sets page to 1 and the list then shows only the
                    // fresh first page.
                    page = 1
                    banWorkPresent.getAllHomeWork(page)
                }

            })

        requireView().findViewById<TextView>(R.id.jump_class).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                //跳转班级
                val intent = Intent()
                intent.putExtra("title", "我的班级")
                // The activity is started only while the fragment has a context; if the fragment
                // is detached, the tap does nothing.
                context?.let {
                    intent.setClass(it, MyClassActivity::class.java)
                    it.startActivity(intent)
                }
            }

        })


        requireView().findViewById<RelativeLayout>(R.id.completed)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    //跳转已完成
                    val intent = Intent()
                    intent.putExtra("title", "已完成")
                    // Completed and expired open the same activity and differ only in the title
                    // and in this state value, 2 here and 3 for expired.
                    intent.putExtra("state", 2)

                    context?.let {
                        intent.setClass(it, CompletedHomeWorkActivity::class.java)
                        it.startActivity(intent)
                    }
                }
            })

        requireView().findViewById<RelativeLayout>(R.id.expired)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    //跳转已过期
                    val intent = Intent()
                    intent.putExtra("title", "已过期")
                    intent.putExtra("state", 3)


                    context?.let {
                        intent.setClass(it, CompletedHomeWorkActivity::class.java)
                        it.startActivity(intent)
                    }
                }
            })

        requireView().findViewById<RelativeLayout>(R.id.growth_record).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                //跳转个人成长记录
                val intent = Intent()
                // This launch passes its label under the key name, while the other three use
                // title.
                intent.putExtra("name", "个人成长记录")
                context?.let {
                    intent.setClass(it, GrowthRecordActivity::class.java)
                    it.startActivity(intent)
                }
            }
        })
    }


    /**
     * Rolls back a failed load-more: if page 3 fails, page returns to 2, so the next load-more
     * asks for page 3 again; page 1 is left as is.
     */
    override fun showerr(err: String?) {
        if (page > 1) {
            page -= 1
        }
        // Uses view?. rather than requireView, so an error that arrives after the view is
        // destroyed does nothing instead of throwing IllegalStateException.
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
        // A null or empty message only stops the spinners and shows no toast.
        if (!err.isNullOrEmpty()) {
            context?.let { Toast.makeText(it, err, Toast.LENGTH_SHORT).show() }
        }
    }

    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }

    /**
     * Reads the current page to decide what to do with the data: page 1 swaps it in as a new list,
     * and any later page appends it.
     */
    override fun showHomeWorkList(data: List<HttpHomeWorkBean.HomeWork>) {
        CloseActiveView.closeDefaultAnimator(requireView().findViewById<RecyclerView>(R.id.question_number))
        if (page == 1) {
            adapter?.setNewInstance(data as MutableList<HttpHomeWorkBean.HomeWork>)
        } else {
            adapter?.addData(data as MutableList<HttpHomeWorkBean.HomeWork>)
        }
        // Stops both spinners whatever started the request, because the reply does not say whether
        // it came from a refresh, a load-more or an event.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .finishRefresh()
    }


}
