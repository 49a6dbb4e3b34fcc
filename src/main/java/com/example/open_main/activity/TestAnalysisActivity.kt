/*
 * Shows the analysis of a set of questions in a horizontally paged ViewPager2 backed by
 * TestMainPageAdapter, with a "current/total" counter. initView registers with EventBus, sets up
 * the adapter and a wait dialog, then picks one of three presenter requests from the intent
 * extras. The presenter answers through showpage or loadSuccess, which store the question list,
 * reset the counter and fill the adapter. The previous/next buttons and page callbacks move
 * between pages and reset the state of the page being left, and onDestroy unregisters from
 * EventBus and resets the adapter.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.bean.QuestionListBean
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.TestMainPageAdapter
import com.example.open_main.bean.ExamResultInfo
import com.example.open_main.presenter.TestAnalysisPresent
import com.example.open_main.util.Event
import com.example.open_main.view.TestAnalysisView
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TestAnalysisActivity : BaseActivity(), TestAnalysisView {
    /**
     * Read from the "flag" extra; 1 selects the paper analysis request, any other value (including
     * the default 0) selects the homework or test requests.
     */
    private var flag:Int = 0
    /**
     * Index of the last selected page, kept so its state can be reset when another page is
     * selected.
     */
    private var lastindex: Int = 0
    /**
     * Assigned only in showpage or loadSuccess; the next button and setcurrenttab read it.
     */
    private lateinit var mutableList: List<QuestionListBean>
    private lateinit var testAnalysisPresent: TestAnalysisPresent
    override fun getLayoutId(): Int =
            R.layout.activity_test_analysis

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }
    /**
     * Runs on the main thread; passes the adapter carried by the event to the pager's adapter so
     * it can reset state without touching a selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.CloseNotThis) {
        val adapter = findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter
        adapter.setstatetoDefaultWithOutSelect(event.testTopicAdapter)
    }
    /**
     * Unregisters the EventBus subscription made in initView, then resets the adapter's state.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
        val adapter = findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter
        adapter.setstatetodefault()
    }

    override fun initView() {
        EventBus.getDefault().register(this);
        flag=intent.getIntExtra("flag",0)
        testAnalysisPresent = TestAnalysisPresent()
        testAnalysisPresent.attachView(this)
        findViewById<ViewPager2>(R.id.topic_page).orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Lifecycle owner, scrolling and type are set before the adapter is attached to the pager.
        val testTopicAdapter = TestMainPageAdapter(R.layout.item_test_main_page_two)
        testTopicAdapter.lifecycleOwner = this
        testTopicAdapter.isCanScroll = true
        testTopicAdapter.type = 2
        findViewById<ViewPager2>(R.id.topic_page).adapter = testTopicAdapter
        // Not dismissed here; it is shown with no automatic dismissal while the presenter loads.
        WaitDialog.build(this)
            .setMessage("正在加载")
            .setOnDismissListener { }
            .showNoAutoDismiss()
     // Example: flag 1 sends the "info" extra, or null if it is not an ExamResultInfo; otherwise a
     // title of "作业详情" loads homework by assignClassesId, and anything else loads a test by three
     // ids, where a missing extra becomes "0".
     if(flag==1){
         var v = intent.getSerializableExtra("info")
      testAnalysisPresent.getPaperAnalysis(v as? ExamResultInfo)
     }else{
         if (intent.getStringExtra("title")=="作业详情"){
             testAnalysisPresent.getHomeWorkTestAnalysis(intent.getLongExtra("assignClassesId",0).toString())
         }else{
             testAnalysisPresent.getTestAnalysis(intent.getIntExtra("classificationFourId", 0).toString(), intent.getIntExtra("number",0).toString(),
                 intent.getLongExtra("paperId",0).toString())

         }
     }
    }

    override
    fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener { finish() }
        findViewById<TextView>(R.id.pre_tab).setOnClickListener {
            // Stops at the first page so the index never goes below 0.
            if (findViewById<ViewPager2>(R.id.topic_page).currentItem > 0)
                findViewById<ViewPager2>(R.id.topic_page).currentItem =
                    findViewById<ViewPager2>(R.id.topic_page).currentItem - 1
        }
        findViewById<TextView>(R.id.next_tab).setOnClickListener {
            // ViewPager2 clamps the target to its last item, so a tap on the last page keeps the
            // current page.
            if (findViewById<ViewPager2>(R.id.topic_page).currentItem < mutableList.size)
                findViewById<ViewPager2>(R.id.topic_page).currentItem =
                    findViewById<ViewPager2>(R.id.topic_page).currentItem + 1
        }
        findViewById<ViewPager2>(R.id.topic_page).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // The counter is 1-based: position 0 shows "1". The page that was selected before is
            // reset first, and only then is lastindex updated.
            override fun onPageSelected(position: Int) {
                setcurrenttab(position + 1)
                (findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter).setstatetodefault(
                    lastindex
                )

                lastindex = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
        })
    }

    override fun showLoding(msg: String) {
    }

    override fun showerr(err: String) {
    }

    override fun destoryData() {
    }

    override fun hideLoding() {
    }

    /**
     * Does the same work as loadSuccess but takes its list from the page response's datums.
     */
    override fun showpage(datums: HttpExciseTestPageBean.Data) {
        TipDialog.show(this,"加载成功", TipDialog.TYPE.SUCCESS).setTipTime(1000)
        mutableList = datums.datums
        // The counter is reset to the first question before the adapter gets the new list.
        setcurrenttab(1)
        (findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter).setList(mutableList as MutableList<QuestionListBean>)
    }
    override fun loadSuccess(list: List<QuestionListBean>) {
        TipDialog.show(this,"加载成功", TipDialog.TYPE.SUCCESS).setTipTime(1000)
        mutableList = list
        setcurrenttab(1)
        (findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter).setList(mutableList as MutableList<QuestionListBean>)
    }
    /**
     * Writes the index and the total, for example index 3 with 20 questions shows "3" and "/20".
     */
    private fun setcurrenttab(index: Int) {
        if (mutableList!=null){
            findViewById<TextView>(R.id.progress_text).text = "$index"
            findViewById<TextView>(R.id.total_count).text =  "/${mutableList.size}"
        }
    }
}
