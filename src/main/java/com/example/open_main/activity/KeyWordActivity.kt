/*
 * Shows one category's key-vocabulary questions, one per page, in a ViewPager2, with a
 * question-type indicator above it. initView reads classificationThreeId from the intent, creates
 * the presenter and asks it for the types. showTopBtn then builds the indicator and loads the
 * first type's questions, which showSmallList puts into the pager adapter. The remove button's
 * confirm dialog and the EventBus ShowReMove dialog both send the current page's httpid to the
 * presenter, and its removeItem callback drops that page. The pager adapter is created once in
 * initView, and every other method casts it back to TestWordPageAdapter.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.example.common.bean.TestQuestionThreeVO
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.KeyWordTypeAdapter
import com.example.open_main.adapter.TestWordPageAdapter
import com.example.open_main.bean.WrongBigQuestionBean
import com.example.open_main.presenter.KeyWordPresent
import com.example.open_main.util.SoundTestUtil
import com.example.open_main.view.KeyWordView

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KeyWordActivity : BaseActivity(), KeyWordView {

    /**
     * Category id from the intent, 0 when the extra is missing; every type and detail request
     * sends it.
     */
    private var classificationThreeId = 0
    /**
     * Created and attached in initView; the presenter answers through the KeyWordView callbacks
     * below.
     */
    private lateinit var keyWordPresent: KeyWordPresent
    override fun getLayoutId(): Int {
        return R.layout.activity_key_word
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
        // Registering here lets the two @Subscribe handlers receive RefreshSpeakUI and ShowReMove
        // on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        val viewPager2 = findViewById<ViewPager2>(R.id.topic_page)
        // The cast assumes the TestWordPageAdapter set in initView; setalltodefault resets the
        // adapter as the screen goes away.
        val topicPagingAdapter = viewPager2.adapter as TestWordPageAdapter
        topicPagingAdapter.setalltodefault()
    }


    override fun destoryData() {
    }

    // Refresh the key vocabulary pages
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayEvent(event: Event.RefreshSpeakUI) {
        val viewPager2 = findViewById<ViewPager2>(R.id.topic_page)
        // Rebinds every page without changing the data.
        viewPager2.adapter?.notifyDataSetChanged()

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayEvent(event: Event.ShowReMove) {
        // Centered, wrap-content dialog showing event.remark; close only dismisses it, while OK
        // dismisses it and removes the question on the visible page.
        val reMoveDia = DialogUtils.getinstence()
            .initDialog(
                this,
                R.layout.dia_remove_wrong,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )

        val scorTV = reMoveDia.findViewById<TextView>(R.id.score)
        scorTV.text = event.remark
        reMoveDia.findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            reMoveDia.dismiss()
        }
        reMoveDia.findViewById<LinearLayout>(R.id.ok_layout).setOnClickListener {
            reMoveDia.dismiss()
            val viewPager2 = findViewById<ViewPager2>(R.id.topic_page)
            val topicPagingAdapter = viewPager2.adapter as TestWordPageAdapter
            val data = topicPagingAdapter.data
            val viewPager2CURENT = findViewById<ViewPager2>(R.id.topic_page)
            // currentItem is the visible page, so it picks the question the user is looking at.
            val testQuestionThreeVO = data[viewPager2CURENT.currentItem]
            keyWordPresent.reMoveWrongKey(testQuestionThreeVO.httpid)

        }
        reMoveDia.show()

    }
    override fun initView() {
        // The sound engine is set up before the adapter exists and any page is bound.
        SoundTestUtil.initEngine(this)
        val titileTV = findViewById<TextView>(R.id.titile)
        titileTV.text = "重点词汇"
        keyWordPresent = KeyWordPresent()
        keyWordPresent.attachView(this)
        classificationThreeId = intent.getIntExtra("classificationThreeId", 0)
        // The presenter's reply goes to showTypeList, which builds the indicator and loads the
        // questions.
        keyWordPresent.getBigQuestion(classificationThreeId)

        val viewPage = findViewById<ViewPager2>(R.id.topic_page)
        // Starts empty; showSmallList fills it once the questions arrive.
        viewPage.adapter = TestWordPageAdapter()

    }


    override fun initListener() {
        findViewById<TextView>(R.id.remove_btn).setOnClickListener {
            val viewPager2 = findViewById<ViewPager2>(R.id.topic_page)
            val topicPagingAdapter = viewPager2.adapter as TestWordPageAdapter
            val data = topicPagingAdapter.data
            val viewPager2CURENT = findViewById<ViewPager2>(R.id.topic_page)
            // getOrNull makes a tap with no loaded questions, or an index past the data, do
            // nothing.
            val testQuestionThreeVO = data.getOrNull(viewPager2CURENT.currentItem) ?: return@setOnClickListener
            DialogUtils.getinstence().showConfirmdia(this,
                "删除错题",
                "是否删除所选择的错题？",
                View.OnClickListener { },
                View.OnClickListener {
                    keyWordPresent.reMoveWrongKey(testQuestionThreeVO.httpid)

                })


        }

        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
    }

    override fun showTypeList(datums: MutableList<WrongBigQuestionBean.Data>) {
        showTopBtn(datums)
    }

    override fun showTopBtn(datums: MutableList<WrongBigQuestionBean.Data>) {
        val navigator = CommonNavigator(this)
        val navigatorAdapter = KeyWordTypeAdapter()
        // The helper is given to the indicator adapter so it can track the selected tab of this
        // MagicIndicator.
        val mFragmentContainerHelper = FragmentContainerHelper(findViewById<MagicIndicator>(R.id.wrong_question_type))

        navigatorAdapter.mDataList = datums
        navigatorAdapter.fragmentContainerHelper = mFragmentContainerHelper
        navigatorAdapter.setOnIndicatorSelectListener(object :
            KeyWordTypeAdapter.IndicatorSelectListener {
            override fun onIndicatorSelect(index: Int) {
                val pagingAdapter = findViewById<ViewPager2>(R.id.topic_page).adapter as TestWordPageAdapter
                // Clearing first means the previous type's pages are not shown while the new type
                // loads.
                pagingAdapter.setList(null)
                keyWordPresent.getWrongSmallDetail(classificationThreeId.toString(), datums[index].id.toString())
            }
        })
        navigator.adapter = navigatorAdapter
        findViewById<MagicIndicator>(R.id.wrong_question_type).navigator = navigator
        // With no types, nothing is requested and the pager stays empty.
        if(datums.size>0){
            keyWordPresent.getWrongSmallDetail(classificationThreeId.toString(), datums[0].id.toString())
        }

    }

    override fun showSmallList(datums: MutableList<TestQuestionThreeVO>) {
        val pagingAdapter = findViewById<ViewPager2>(R.id.topic_page).adapter as TestWordPageAdapter
        pagingAdapter.setList(datums)

    }

    override fun removeItem(testQuestionThreeId: Long) {
        // Reloading the types rebuilds the indicator and loads the first type again through
        // showTopBtn.
        keyWordPresent.getBigQuestion(classificationThreeId)
        val viewPager2 = findViewById<ViewPager2>(R.id.topic_page)
        val topicPagingAdapter = viewPager2.adapter as TestWordPageAdapter
        val mData = topicPagingAdapter.data

        // A linear scan for the matching httpid; each match overwrites removeIndex, and -1 means
        // not found. For example, with httpids [3, 8] and an id of 8, removeIndex is 1 and one
        // page is left.
        var removeIndex = -1
        mData.forEach {
            testQuestionThreeVO ->
            if (testQuestionThreeVO.httpid == testQuestionThreeId){
                removeIndex = mData.indexOf(testQuestionThreeVO)
            }
        }
        if(removeIndex!=-1){
            mData.removeAt(removeIndex)

            // If pages remain, the pager redraws. Otherwise the category id is posted as a string
            // in DeleteErrorQuestionSuccess and the screen closes.
            if(mData.size>0){
                (findViewById<ViewPager2>(R.id.topic_page).adapter as TestWordPageAdapter).notifyDataSetChanged()
            }else{
                val classificationThreeId = intent.getIntExtra("classificationThreeId", 0)
                intent.getIntExtra("classificationTwoId", 0)
                EventBus.getDefault().post(Event.DeleteErrorQuestionSuccess(classificationThreeId.toString()))
                finish()
            }
        }



    }

    /**
     * Errors and loading state are not shown on this screen.
     */
    override fun showerr(err: String?) {
    }

    override fun showLoding(msg: String?) {

    }

    override fun hideLoding() {

    }
}
