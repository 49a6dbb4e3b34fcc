/*
 * Shows a finished word homework read-only, driven by one homeWorkId extra, which is 0 when
 * missing. initView sends two requests. The type list arrives in showTypeList, which builds the
 * top indicator. The questions arrive as a map from type to questions, and each entry becomes one
 * pager page. Swiping is off, so pages change only when a type is tapped; audio on the current
 * page is stopped before each jump and when the screen is destroyed.
 */
package com.example.open_main.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.HomeWorkKeyWordTypeAdapter
import com.example.open_main.adapter.HomeWorkPageAdapter
import com.example.open_main.bean.HomeWorkSmallTransBean
import com.example.common.bean.HttpExciseTestPageBean
import com.example.open_main.bean.WordTypeBean
import com.example.open_main.presenter.HomeWorkKeyWordPresent
import com.example.open_main.view.HomeWorkKeyWordView
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * The answers of a finished word homework: its word and sentence types across the top, and each
 * type's questions with the student's answers and scores.
 */
class HomeWorkKeyWordJieXiActivity : BaseActivity(), HomeWorkKeyWordView {
    private val keyWordPresent = HomeWorkKeyWordPresent()
    private val pager by lazy { findViewById<ViewPager2>(R.id.topic_page) }
    private val adapter = HomeWorkPageAdapter(R.layout.item_preview)

    override fun getLayoutId(): Int = R.layout.activity_home_work_key_word

    override fun initView() {
        findViewById<TextView>(R.id.titile).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.back_btn).setOnClickListener { finish() }
        // the word homework's layout: an analysis hands nothing in, so its 提交 button is hidden
        (findViewById<View>(R.id.copy_text).parent as View).visibility = View.GONE
        keyWordPresent.attachView(this)
        adapter.isJieXi = true
        adapter.isHomeWork = true
        pager.adapter = adapter
        pager.isUserInputEnabled = false
        // The same id goes to the type request as text and to the answer request as a Long.
        val homeWorkId = intent.getLongExtra("homeWorkId", 0)
        keyWordPresent.getHomeWorkWordRecordType(homeWorkId.toString())
        keyWordPresent.getHomeWorkJieXiData(homeWorkId)
    }

    override fun showTypeList(data: MutableList<WordTypeBean.Data>) {
        val indicator = findViewById<MagicIndicator>(R.id.wrong_question_type)
        val typeAdapter = HomeWorkKeyWordTypeAdapter()
        typeAdapter.mDataList = data
        typeAdapter.fragmentContainerHelper = FragmentContainerHelper(indicator)
        typeAdapter.setOnIndicatorSelectListener(object : HomeWorkKeyWordTypeAdapter.IndicatorSelectListener {
            override fun onIndicatorSelect(index: Int) {
                adapter.stopPlayer(pager.currentItem)
                // Finds the first page whose type equals the tapped type's id as text. Example:
                // with pages typed "5" and "3", tapping id 3 gives page 1; if no page has that
                // type, indexOfFirst gives -1, which is held at 0.
                pager.currentItem = adapter.data.indexOfFirst { it.type == data[index].id.toString() }.coerceAtLeast(0)
            }
        })
        indicator.navigator = CommonNavigator(this).apply { this.adapter = typeAdapter }
    }

    override fun showSmallList(data: Map<String, List<TestQuestionThreeVO>>) {
        // Pages follow the map's iteration order, one per key, and replace any earlier pages.
        adapter.setNewInstance(data.entries.map { HomeWorkSmallTransBean(it.key, it.value) }.toMutableList())
    }

    /**
     * Both overloads ignore their extra inputs and show the same map.
     */
    override fun showSmallList(data: Map<String, List<TestQuestionThreeVO>>, testPage: HttpExciseTestPageBean) = showSmallList(data)

    override fun showSmallListSingle(data: Map<String, List<TestQuestionThreeVO>>) = showSmallList(data)

    override fun showMsg(msg: String) {
        ToastUtils.showShort(msg)
    }

    /**
     * Nothing is submitted here, so no success screen follows.
     */
    override fun jumpToSuccess() {}

    override fun exit() = finish()

    override fun destoryData() {
        adapter.stopPlayer(pager.currentItem)
    }
}
