/*
 * Runs a homework session that shows the assignment's question groups one page at a time in a
 * ViewPager2 with swiping turned off, so pages change only when a category tab is picked. initView
 * starts the timer, attaches the presenter and asks for the category list. showTypeList then
 * builds the tab bar and, when there is at least one category, requests the page data, which
 * arrives through showSmallList or showSmallListSingle. The save, save-and-exit and submit dialogs
 * pass the pages (or allQuestionList, once it is filled) to the presenter, whose results come back
 * through exit, jumpToSuccess and showMsg.
 */
package com.example.open_main.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.bean.QuestionListBean
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.HomeWorkKeyWordTypeAdapter
import com.example.open_main.adapter.HomeWorkPageAdapter
import com.example.open_main.bean.HomeWorkSmallTransBean
import com.example.open_main.bean.WordTypeBean
import com.example.open_main.presenter.HomeWorkKeyWordPresent
import com.example.open_main.util.SoundTestUtil
import com.example.open_main.view.HomeWorkKeyWordView
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeWorkKeyWordActivity :BaseActivity(),HomeWorkKeyWordView{



    private lateinit var keyWordPresent:HomeWorkKeyWordPresent

    /**
     * Holds the index of the tab tapped last. It is reset to 0 each time the tab bar is rebuilt.
     */
    private var lastPosition =0

    /**
     * Read from the "homeWorkId" extra, defaulting to 0. The same id is used to fetch the
     * categories and to submit the paper.
     */
    private  var classificationThreeId:Long =0


    override fun getLayoutId(): Int = R.layout.activity_home_work_key_word

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
        // Registering here lets onPlayEvent receive RefreshSpeakUI events on the main thread.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayEvent(event: Event.RefreshSpeakUI) {
        // Redraws only the inner list of the page now on screen. It indexes the adapter data with
        // currentItem, so at least one page must be loaded before an event arrives.
        val adapter =findViewById<ViewPager2>(R.id.topic_page).adapter as HomeWorkPageAdapter
        adapter.data[findViewById<ViewPager2>(R.id.topic_page).currentItem].testadapter?.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        showExitDia()
    }

    override fun onDestroy() {
        // Resets the state of the page that was showing when the screen closes, using the same
        // adapter call the tab listener makes.
        super.onDestroy()
        (findViewById<ViewPager2>(R.id.topic_page).adapter as HomeWorkPageAdapter).setstatetodefault(findViewById<ViewPager2>(R.id.topic_page).currentItem)

    }


    override fun initView() {
        SoundTestUtil.initEngine(this)
        findViewById<TextView>(R.id.titile).text = intent.getStringExtra("title")
        findViewById<Chronometer>(R.id.total_time).start()
        keyWordPresent = HomeWorkKeyWordPresent()
        keyWordPresent.attachView(this)

        // If the extra is missing, 0 is used and the presenter receives the string "0".
        classificationThreeId= intent.getLongExtra("homeWorkId",0)
        keyWordPresent.getHomeWorkWordType(classificationThreeId.toString())
        // The adapter is installed empty here; setNewInstance fills it once the page data arrives.
        val adapter = HomeWorkPageAdapter(R.layout.item_preview)
        adapter.isHomeWork = true
        findViewById<ViewPager2>(R.id.topic_page).adapter = adapter
        // With user input off, pages move only through the tab listener in showTopBtn.
        findViewById<ViewPager2>(R.id.topic_page).isUserInputEnabled = false
    }

    override fun destoryData() {
        SoundTestUtil.recycler(this)
    }

    @SuppressLint("SetTextI18n")
    private fun showExitDia(){
        val selectDia = DialogUtils.getinstence().initDialog(this, R.layout.dia_select_pictype, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER) as Dialog
        selectDia.findViewById<TextView>(R.id.take_photo).text ="保存并退出"
        selectDia.findViewById<TextView>(R.id.take_photo).setOnClickListener {
            selectDia.dismiss()
            WaitDialog.build(this)
                .setCancelable(true)
                .setMessage("正在保存")
                .setOnDismissListener {
                }
                .showNoAutoDismiss()
        // allQuestionList is set only by showSmallList. When only showSmallListSingle has run, the
        // save falls back to the adapter's pages through the "small" variant.
        if(::allQuestionList.isInitialized) {
            keyWordPresent.saveDataToDBAndExit(allQuestionList)
        }else{
            keyWordPresent.saveSmallDataToDBAndExit((findViewById<ViewPager2>(R.id.topic_page).adapter as HomeWorkPageAdapter).data)
        }
        }

        selectDia.findViewById<TextView>(R.id.select_photo).text ="继续测试"
        selectDia.findViewById<TextView>(R.id.select_photo).setOnClickListener {
            selectDia.dismiss()
        }
        selectDia.show()

    }

    @SuppressLint("SetTextI18n")
    private fun showselectdia(){
        val selectDia = DialogUtils.getinstence().initDialog(this, R.layout.dia_select_pictype, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER) as Dialog
        selectDia.findViewById<TextView>(R.id.take_photo).text ="保存进度"
        selectDia.findViewById<TextView>(R.id.take_photo).setOnClickListener {
            selectDia.dismiss()
            WaitDialog.build(this)
                .setMessage("正在保存")
                .setCancelable(true)
                .setOnDismissListener {
                }
                .showNoAutoDismiss()
            if(::allQuestionList.isInitialized) {
                keyWordPresent.saveDataToDB(allQuestionList)
            }else{
                keyWordPresent.saveSmallDataToDB((findViewById<ViewPager2>(R.id.topic_page).adapter as HomeWorkPageAdapter).data)
            }
        }

        selectDia.findViewById<TextView>(R.id.select_photo).text ="提交"
        selectDia.findViewById<TextView>(R.id.select_photo).setOnClickListener {
            WaitDialog.build(this)
                .setMessage("正在提交")
                .setCancelable(true)
                .setOnDismissListener {
                }
                .showNoAutoDismiss()
            // Submission always sends the adapter's pages together with the elapsed time,
            // converted to whole seconds as a string.
            keyWordPresent.commitPaper(classificationThreeId,(findViewById<ViewPager2>(R.id.topic_page).adapter as HomeWorkPageAdapter).data,getChronometerSeconds(findViewById(R.id.total_time)))
            selectDia.dismiss()

        }
       selectDia.show()
    }

    /**
     * Parses the chronometer text by its length. "1:02:03" has 7 characters and gives 3600 + 120 +
     * 3 = 3723. "12:34" has 5 characters and gives 12 * 60 + 34 = 754. Any other length, such as
     * the 8-character "10:00:00", gives "0".
     */
    private fun getChronometerSeconds(cmt: Chronometer): String {
        var second = 0
        var timeStr = cmt.text.toString()
        return if (timeStr.length == 7) {
            val ms = timeStr.split(":".toRegex()).toTypedArray()
            second = ms[0].toInt() * 3600 + ms[1].toInt() * 60 + ms[2].toInt()
            second.toString()
        } else if (timeStr.length == 5) {
            val ms = timeStr.split(":".toRegex()).toTypedArray()
            second = ms[0].toInt() * 60 + ms[1].toInt()
            second.toString()
        } else {
            second.toString()
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            showExitDia()
        }

        findViewById<ImageView>(R.id.copy_text).setOnClickListener {

            showselectdia()

        }


        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            showExitDia()
        }
    }
    /**
     * Set only in showSmallList. The save dialogs check isInitialized before they use it.
     */
    private lateinit var allQuestionList:MutableList<QuestionListBean>
    @SuppressLint("NotifyDataSetChanged")
    fun showTopBtn(datums:MutableList<WordTypeBean.Data>){
        val commonNavigator = CommonNavigator(this)
        val adapter = HomeWorkKeyWordTypeAdapter()
        val mFragmentContainerHelper = FragmentContainerHelper(findViewById<MagicIndicator>(R.id.wrong_question_type))

        adapter.mDataList = datums
        adapter.fragmentContainerHelper = mFragmentContainerHelper
        // When a tab is tapped, the page index is found by searching the pages for one whose type
        // equals the category id. The loop keeps the last match, so types ["5","7","7"] with id 7
        // give page 2. With no match, the index stays 0 and the first page is shown.
        adapter.setOnIndicatorSelectListener(object :HomeWorkKeyWordTypeAdapter.IndicatorSelectListener{
            override fun onIndicatorSelect(index: Int) {
                lastPosition = index
                var number = 0
                for (item in (findViewById<ViewPager2>(R.id.topic_page).adapter as HomeWorkPageAdapter).data){
                   if(item.type == datums[index].id.toString()){
                       number = ((findViewById<ViewPager2>(R.id.topic_page).adapter as HomeWorkPageAdapter).data).indexOf(item)
                   }
                }
                (findViewById<ViewPager2>(R.id.topic_page).adapter as HomeWorkPageAdapter).setstatetodefault(lastPosition)

                findViewById<ViewPager2>(R.id.topic_page).currentItem = number

            }

        })
        lastPosition =0
        commonNavigator.adapter = adapter
        findViewById<MagicIndicator>(R.id.wrong_question_type).navigator = commonNavigator
        // Page data is requested only when at least one category exists. testPaperId falls back to
        // "0", while the two id arrays are passed as null when their extras are absent.
        if(datums.size>0){
            keyWordPresent.getNewPageData(intent.getStringExtra("testPaperId")?:"0",intent.getLongArrayExtra("smallQuest"),intent.getLongArrayExtra("bigQuest"))
        }
    }

    /**
     * Keeps the full question list for the save dialogs. Each map entry becomes one page, in the
     * map's iteration order.
     */
    override fun showSmallList(datums:Map<String, List<TestQuestionThreeVO>>,data1:HttpExciseTestPageBean) {
        allQuestionList = data1.data.datums
        val list = ArrayList<HomeWorkSmallTransBean>()
        for( i in datums.entries){
            list.add(HomeWorkSmallTransBean(i.key,i.value))
        }
        (findViewById<ViewPager2>(R.id.topic_page).adapter as HomeWorkPageAdapter).setNewInstance(list)
    }

    /**
     * Builds the pages the same way as showSmallList but leaves allQuestionList unset, so later
     * saves use the adapter's pages.
     */
    override fun showSmallListSingle(data: Map<String, List<TestQuestionThreeVO>>) {
        val list = ArrayList<HomeWorkSmallTransBean>()
        for( i in data.entries){
            list.add(HomeWorkSmallTransBean(i.key,i.value))
        }
        (findViewById<ViewPager2>(R.id.topic_page).adapter as HomeWorkPageAdapter).setNewInstance(list)
    }

    override fun showMsg(msg: String) {
        // Posting to the UI thread lets this callback be called from any thread. Every message is
        // shown as a success tip for 1000 ms.
        runOnUiThread {
            TipDialog.show(this, msg, TipDialog.TYPE.SUCCESS).setTipTime(1000)
        }
    }

    override fun exit() {
        finish()
    }


    /**
     * Passes the assignment class id to the result screen as a string ("0" when the extra is
     * missing). It then saves the pages without answers and closes this screen.
     */
    override fun jumpToSuccess() {
        val intent = Intent()
        intent.putExtra("assignClassesId", this.intent.getLongExtra("assignClassesId", 0).toString())
        intent.setClass(this, HomeWorkResultActivity::class.java)
        startActivity(intent)

        keyWordPresent.saveDataToDBWithOutAnswer((findViewById<ViewPager2>(R.id.topic_page).adapter as HomeWorkPageAdapter).data)

        finish()
    }

    /**
     * Loading, hiding and error callbacks have empty bodies, so the presenter's calls to them have
     * no visible effect.
     */
    override fun showLoding(msg: String) {

    }

    override fun hideLoding() {

    }

    override fun showerr(err: String) {


    }

    /**
     * Hands the categories to showTopBtn, which builds the tabs and then requests the question
     * pages.
     */
    override fun showTypeList(data: MutableList<WordTypeBean.Data>) {

        showTopBtn(data as MutableList<WordTypeBean.Data>)
    }

}
