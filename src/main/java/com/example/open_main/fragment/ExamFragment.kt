/*
 * Shows an exam list below a banner carousel, with pull-to-refresh. initView sets up the list with
 * a divider and an ExamAdapter, attaches an ExamPresent, and requests both the exam list and the
 * banner list. The presenter answers through examListLoadSuccess and showbannerlist.
 * Pull-to-refresh and the ReFreshExamList event reload only the exam list, not the banner. The
 * fragment keeps no field for the adapter, so each use finds it on the RecyclerView and casts it
 * back to ExamAdapter.
 */
package com.example.open_main.fragment

import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseFragment
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.ExamAdapter
import com.example.open_main.adapter.ExamBannerAdapter
import com.example.open_main.bean.BannerBean
import com.example.open_main.bean.ExamItemInfo
import com.example.open_main.presenter.ExamPresent
import com.example.open_main.view.ExamView
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExamFragment : BaseFragment(), ExamView {
    /**
     * Assigned in initView; a refresh or event that arrives before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var examPresent: ExamPresent
    private val pageName = "我的Fragment"
    override fun getPageName(): String {
        return this.pageName
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_exam
    }

    override fun initView(rootView: View) {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarView(requireView().findViewById(R.id.top_view))
        immersionBar.statusBarDarkFont(true).init()
        //初始化沉浸式
        immersionBar.init()
        // Unregistered in onDestroyView, so no event arrives while the view is gone.
        EventBus.getDefault().register(this)

        requireView().findViewById<RecyclerView>(R.id.exam_list).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.exam_list)
            .addItemDecoration(DividerItemDecoration(requireContext(), RecyclerView.VERTICAL).apply {
                // The !! throws if the divider drawable cannot be resolved, so that resource must
                // exist.
                setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.drawable_exam_divider)!!)
            })
        requireView().findViewById<RecyclerView>(R.id.exam_list).adapter = ExamAdapter(R.layout.item_new_exam_list)

        examPresent = ExamPresent()
        examPresent.attachView(this)
        // Two separate requests that fill separate views, so neither reply depends on the other.
        examPresent.getExamNewListInfo()
        examPresent.getbannerlist()



    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<SmartRefreshLayout>(R.id.refesh_layout)
            .setOnRefreshListener(object : OnRefreshListener {
                // Clears the current items before asking again; examListLoadSuccess refills them
                // with setList.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    (requireView().findViewById<RecyclerView>(R.id.exam_list).adapter as ExamAdapter).setNewInstance(null)
                    examPresent.getExamNewListInfo()
                }

            })
    }




    override fun showPic(examinationCoverPic: String) {

    }




    override fun showerr(err: String?) {
// Shows each error as a short toast; requireActivity throws if the fragment is no longer attached
// when the error arrives.
Toast.makeText(requireActivity(),err.toString(),Toast.LENGTH_SHORT).show()
    }

    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun examListLoadSuccess(list: List<ExamItemInfo>) {
        // An empty reply also hands the no-data layout to the adapter, which shows it once setList
        // leaves the adapter with no items. A non-empty reply skips this step, but setList still
        // replaces all items.
        if(list.isEmpty()) {
            (requireView().findViewById<RecyclerView>(R.id.exam_list).adapter as ExamAdapter).setEmptyView(R.layout.no_data_layout)
        }
        (requireView().findViewById<RecyclerView>(R.id.exam_list).adapter as ExamAdapter).setList(list)
        // Stops the pull-to-refresh spinner; the first load and event-driven reloads also end
        // here.
        requireView().findViewById<SmartRefreshLayout>(R.id.refesh_layout).finishRefresh()

    }

    /**
     * Delivered on the main thread; it reloads only the exam list and leaves the banner as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.ReFreshExamList){
        examPresent.getExamNewListInfo()
    }

    override fun showbannerlist(data: BannerBean) {
        val newDatas = arrayListOf<BannerBean.Data>()
        // With no banner data, a single placeholder built around the local banner image is shown
        // instead, so the carousel always has at least one item: null or an empty list gives one
        // item, while three entries give three.
        if (data.data.isNullOrEmpty()) {
            newDatas.add(
                BannerBean.Data(
                    "",
                    "",
                    0,
                    "",
                    "",
                    "",
                    0,
                    0,
                    R.mipmap.ic_icon_exam_banner,
                    1
                )
            )
        }else{
            data.data?.let {
                newDatas.addAll(it)
            }
        }
        // Each banner reply builds a new adapter and registers the fragment as the banner's
        // lifecycle observer before the adapter and the circle indicator are set.
        val exambanneradapter=ExamBannerAdapter(newDatas)
        requireView().findViewById<Banner<BannerBean.Data, ExamBannerAdapter>>(R.id.exam_img)
            .addBannerLifecycleObserver(this)
            .setAdapter(exambanneradapter).indicator=CircleIndicator(requireActivity())
    }

}
