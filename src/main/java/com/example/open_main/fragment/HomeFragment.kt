/*
 * Drives the home screen: initView looks up ten tab labels, ten VIP badges and ten clickable tab
 * areas by position, attaches a HomePagePresent to this fragment, and asks it for banners, tabs,
 * unfinished homework and the unread flag. The presenter answers through the HomePageView
 * callbacks such as showbannerlist, showTab, showHomeWorkList and showNotReadTag, which fill those
 * views. The three view arrays share one index with dataList, so slot i shows and opens tab i.
 * EventBus events delivered on the main thread repeat the same presenter requests, and the
 * registration made in initView is released in onDestroyView. User name, avatar and membership
 * state come from SPUtils storage rather than from presenter results.
 */
package com.example.open_main.fragment

import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.example.common.core.BaseFragment
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.common.util.ShareUtil
import com.example.common.util.recyclerview.CloseActiveView
import com.example.main.R
import com.example.open_main.activity.AllSertchActivity
import com.example.open_main.activity.EnglishEverydayActivity
import com.example.open_main.activity.ExerciseMainActivity
import com.example.open_main.activity.FocusUsActivity
import com.example.open_main.activity.KeWaiReadActivity
import com.example.open_main.activity.PayForVipActivity
import com.example.open_main.activity.PaperTypeActivity
import com.example.open_main.activity.ReadArticleActivity
import com.example.open_main.activity.SpreadActivity
import com.example.open_main.activity.ToTalRankActivity
import com.example.open_main.activity.VideoMainActivity
import com.example.open_main.adapter.NewHomeBannerAdapter
import com.example.open_main.adapter.QuestionOfClassAdapter
import com.example.open_main.bean.BannerBean
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.HomeTabBean
import com.example.open_main.bean.HttpHomeWorkBean
import com.example.open_main.bean.NotReadTagBean
import com.example.open_main.bean.StudentShareBean
import com.example.open_main.helper.SharePreferencesHelper
import com.example.open_main.modules.msgarea.MsgAreaActivity
import com.example.open_main.presenter.HomePagePresent
import com.example.open_main.view.HomePageView
import com.gcssloop.widget.RCImageView
import com.permissionx.guolindev.PermissionX
import com.ruffian.library.widget.RTextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import java.io.BufferedReader
import java.io.InputStreamReader

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements HomePageView so HomePagePresent can push results back, and View.OnClickListener for
 * any view registered with this fragment as its listener.
 */
class HomeFragment : BaseFragment(), HomePageView, View.OnClickListener {
    private val pageName = "我的Fragment"

    /**
     * Homework page number sent to getNotCommplateHomeWork; every refresh path resets it to 1 and
     * the load-more listener increments it.
     */
    private var page: Int = 1
    private var adapter: QuestionOfClassAdapter? = null
    private lateinit var homePagePresent: HomePagePresent
    /**
     * Tabs from the latest showTab call; it stays null until then, and tab taps are ignored while
     * it is null.
     */
    private var dataList: List<HomeTabBean.Data>? = null
    /**
     * Ten label views, indexed like dataList and filled in initView.
     */
    private var textList: Array<TextView?>? = null
    /**
     * One VIP badge per tab slot, visible only when that tab's isVip is 1.
     */
    private var vipStateImgList: Array<ImageView?>? = null
    /**
     * Tap targets for the ten tab slots; position i opens dataList[i], so the id order here must
     * match the label and badge order.
     */
    private var textClickList: Array<RelativeLayout?>? = null

    override fun getPageName(): String {
        return pageName
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initView(view: View) {
        // Registers before any request so later refresh events reach the onEvent handlers;
        // EventBus throws if the same subscriber registers twice, so this must stay paired with
        // the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        setAndroidNativeLightStatusBar(this, true)
        // The id order fixes which tab index each badge belongs to: vip_1 is index 0, vip_10 is
        // index 9.
        vipStateImgList = arrayOf(requireView().findViewById(R.id.vip_1), requireView().findViewById(R.id.vip_2), requireView().findViewById(R.id.vip_3)
            ,requireView().findViewById(R.id.vip_4), requireView().findViewById(R.id.vip_5), requireView().findViewById(R.id.vip_6),
            requireView().findViewById(R.id.vip_7), requireView().findViewById(R.id.vip_8), requireView().findViewById(R.id.vip_9),
            requireView().findViewById(R.id.vip_10))

        textList = arrayOf(requireView().findViewById(R.id.text1), requireView().findViewById(R.id.text2),requireView().findViewById(R.id.text3)
            ,requireView().findViewById(R.id.text4), requireView().findViewById(R.id.text5), requireView().findViewById(R.id.text6),
            requireView().findViewById(R.id.text7), requireView().findViewById(R.id.text8), requireView().findViewById(R.id.text9),
            requireView().findViewById(R.id.text10))
        textClickList = arrayOf(requireView().findViewById(R.id.book_test_listener), requireView().findViewById(R.id.rl_english_everyday), requireView().findViewById(R.id.ll_read_article),
            requireView().findViewById(R.id.yuedu_view), requireView().findViewById(R.id.synchronous_reading)
            , requireView().findViewById(R.id.follow_view), requireView().findViewById(R.id.machine_interaction),
            requireView().findViewById(R.id.test_view), requireView().findViewById(R.id.textbook_test), requireView().findViewById(R.id.micro_class))
        // The presenter is created and attached only here, so every later use of this lateinit
        // field, including onResume and the event handlers, depends on initView having run first.
        homePagePresent = HomePagePresent()
        homePagePresent.attachView(this)
        // The banner and tab requests are independent; their results arrive through showbannerlist
        // and showTab.
        homePagePresent.getbannerlist()
        homePagePresent.getTab()
        // Homework list adapter; isHomeWork and activity are set on it before the RecyclerView
        // receives it.
        adapter = QuestionOfClassAdapter(R.layout.item_class_mesage) as QuestionOfClassAdapter?
        adapter!!.isHomeWork = true
        adapter?.activity = activity!!
        requireView().findViewById<RecyclerView>(R.id.question_number).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.question_number).layoutManager = LinearLayoutManager(context)
        adapter?.setEmptyView(R.layout.item_class_mesage_empty)
        // Loads the first page of unfinished homework, since page starts at 1.
        homePagePresent.getNotCommplateHomeWork(page)
        homePagePresent.getNotReadTag()
        initUserInfo()
        // Both pull gestures are disabled, so the load-more and refresh listeners set in
        // initListener fire only if these flags are turned back on.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
    }

    /**
     * 刷新作业
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.ReFreshHomeWork) {
        Log.d("sssssaaaawww", "onEvent: \u5237\u65b0\u505a\u6840\u9a9c")
        // Resets paging so the reload starts from the first page instead of the last one loaded.
        this.page = 1
        homePagePresent.getNotCommplateHomeWork(page)
        homePagePresent.getNotReadTag()
    }

    /**
     * 刷新消息列表，获取未读标识
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.RefreshMessageList) {
        homePagePresent.getNotReadTag()
    }

    /**
     * 刷新作业状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.ShowAddClassPage) {
        // Same reload as the ReFreshHomeWork handler, with the unread request issued first.
        Log.d("sssssaaaawww", "onEvent: \u5237\u65b0\u505a\u6840\u9a9c")
        this.page = 1
        homePagePresent.getNotReadTag()
        homePagePresent.getNotCommplateHomeWork(page)
    }

    /**
     * 刷新用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.RefreshUserInfo) {
        // Re-reads the stored name, avatar and membership state, then refreshes the unread flag.
        initUserInfo()
        homePagePresent.getNotReadTag()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.RefreshToken) {
        // Both presenter calls are issued back to back; any ordering between their results is up
        // to HomePagePresent.
        homePagePresent.refreshToken()
        homePagePresent.getNotReadTag()
    }

    /**
     * 初始化用户信息
     */
    private fun initUserInfo() {
        // 获取保存好的对象 本地保存

        if (!SPUtils.getInstance().getString("STUDENT_ICO", "").isNullOrEmpty()){
            // The avatar loads only when a non-empty value is stored, so an empty key leaves
            // whatever the layout shows.
            Glide.with(this).load(SPUtils.getInstance().getString("STUDENT_ICO", "")).into(requireView().findViewById<RCImageView>(R.id.user_ico))
        }
        requireView().findViewById<TextView>(R.id.student_name).text = SPUtils.getInstance().getString("student_name", "")
        // Stored membership code: 1001, 1003 and 1005 set the open-membership label with the
        // vip_home_not image, 1002 and 1004 set the renew label with vip_home, and any other
        // value, including the empty default, leaves both views unchanged.
        when(SPUtils.getInstance().getString("IS_OVERDUE", "")) {
            "1001" -> {
                requireView().findViewById<RTextView>(R.id.open_vip).text = "开通会员"
                requireView().findViewById<ImageView>(R.id.vip_state).setImageResource(R.mipmap.vip_home_not)
            }
            "1002" -> {
                requireView().findViewById<RTextView>(R.id.open_vip).text = "立即续费"
                requireView().findViewById<ImageView>(R.id.vip_state).setImageResource(R.mipmap.vip_home)
            }
            "1003" -> {
                requireView().findViewById<RTextView>(R.id.open_vip).text = "开通会员"
                requireView().findViewById<ImageView>(R.id.vip_state).setImageResource(R.mipmap.vip_home_not)
            }
            "1004" -> {
                requireView().findViewById<RTextView>(R.id.open_vip).text = "立即续费"
                requireView().findViewById<ImageView>(R.id.vip_state).setImageResource(R.mipmap.vip_home)
            }
            "1005" -> {
                requireView().findViewById<RTextView>(R.id.open_vip).text = "开通会员"
                requireView().findViewById<ImageView>(R.id.vip_state).setImageResource(R.mipmap.vip_home_not)
            }
        }
    }

    override fun initListener() {
        requireView().findViewById<RelativeLayout>(R.id.notice_layout).setOnClickListener {
            MsgAreaActivity.open(requireContext())
        }
        requireView().findViewById<TextView>(R.id.sertch_text).setOnClickListener {
            val ctx = context!!
            val intent = Intent()
            intent.setClass(ctx, AllSertchActivity::class.java)
            ctx.startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.more_work).setOnClickListener {
            // Only posts JumpHomeWorkList; navigation happens wherever that event is subscribed.
            EventBus.getDefault().post(Event.JumpHomeWorkList())
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            // Increments before requesting, so the first load-more asks for page 2.
            this.page++
            homePagePresent.getNotCommplateHomeWork(page)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            this.page = 1
            homePagePresent.getNotCommplateHomeWork(page)
        }
        // index is the slot position, shared with textList and vipStateImgList.
        textClickList!!.forEachIndexed { index, relativeLayout ->
            relativeLayout!!.setOnClickListener {
                if (dataList == null) return@setOnClickListener
                // Routing depends on the tab name, not on the slot: three names open fixed screens
                // and every other name opens ExerciseMainActivity; if dataList[4].name is 课外阅读,
                // tapping the fifth slot opens KeWaiReadActivity. A dataList with fewer than ten
                // entries makes taps on the missing slots throw IndexOutOfBoundsException.
                when (dataList!![index].name) {
                    "老师第二课堂" -> {
                        val ctx = context!!
                        val intent = Intent()
                        intent.setClass(ctx, VideoMainActivity::class.java)
                        ctx.startActivity(intent)
                    }
                    "试卷下载" -> {
                        val ctx = context!!
                        val intent = Intent()
                        intent.setClass(ctx, PaperTypeActivity::class.java)
                        ctx.startActivity(intent)
                    }
                    "课外阅读" -> {
                        val ctx = context!!
                        val intent = Intent()
                        intent.setClass(ctx, KeWaiReadActivity::class.java)
                        ctx.startActivity(intent)
                    }
                    else -> {
                        val intent = Intent()
                        // The tab id travels as the type extra, with openState fixed at 1.
                        intent.putExtra("type", dataList!![index].id)
                        intent.putExtra("openState", 1)
                        activity?.let {
                            intent.setClass(it, ExerciseMainActivity::class.java)
                            it.startActivity(intent)
                        }
                    }
                }
            }
        }

        requireView().findViewById<LinearLayout>(R.id.ll_sssss).setOnClickListener {
            activity?.let {
                val intent = Intent()
                intent.setClass(it, PayForVipActivity::class.java)
                it.startActivity(intent)
            }
        }

        requireView().findViewById<LinearLayout>(R.id.total_rank).setOnClickListener {
            activity?.let {
                val intent = Intent()
                intent.setClass(it, ToTalRankActivity::class.java)
                it.startActivity(intent)
            }
        }

        requireView().findViewById<ImageView>(R.id.my_grend).setOnClickListener {
            // Only requests the share data; the dialog appears when the presenter calls
            // showStudentPop.
            homePagePresent.getFrendShare()
        }

        requireView().findViewById<LinearLayout>(R.id.my_frend).setOnClickListener {
            // SpreadActivity opens only after storage write permission is granted; a denial shows
            // a toast and stays on this screen.
            PermissionX.init(activity)
                .permissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        val ctx = context!!
                        val intent = Intent()
                        intent.setClass(ctx, SpreadActivity::class.java)
                        ctx.startActivity(intent)
                    } else {
                        Toast.makeText(activity, "请同意相关权限！", Toast.LENGTH_SHORT).show()
                    }
                }
        }
        // A view keeps one click listener, so a later setOnClickListener on the same view would
        // replace this fragment-level onClick.
        requireView().findViewById<LinearLayout>(R.id.ll_spread).setOnClickListener(this)


    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        // Matches the register in initView; once the view is destroyed, handlers that call
        // requireView would throw.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * 获取未读标签
     */
    override fun onResume() {
        super.onResume()
        // Requests the unread flag on every resume, so returning from another screen updates the
        // dot.
        homePagePresent.getNotReadTag()
    }

    /**
     * The loading and error callbacks are empty, so the presenter's loading and error messages
     * produce no UI here.
     */
    override fun hideLoding() {

    }

    override fun showLoding(msg: String?) {
    }

    override fun showerr(err: String?) {
    }

    override fun showbannerlist(list: List<BannerBean.Data>) {
        val data: MutableList<BannerBean.Data> = mutableListOf()
        // An empty result is replaced by one local placeholder item using ic_icon_home_banner, so
        // the banner always has at least one page.
        if (list.isNullOrEmpty()) {
            data.add(BannerBean.Data("", "", 0, "", "", "", 0, 0, R.mipmap.ic_icon_home_banner, 1))
        } else {
            data.addAll(list)
        }
        val bannerAdapter = NewHomeBannerAdapter(data)
        bannerAdapter.context = activity
        // The loop time is in milliseconds, so each page shows for one second; the lifecycle
        // observer ties autoplay to this fragment's lifecycle.
        requireView().findViewById<Banner<BannerBean.Data, NewHomeBannerAdapter>>(R.id.mzb_hone_banner)
            //设置Banner轮播时间
            .setLoopTime(1000)
            //设置生命周期监听
            .addBannerLifecycleObserver(this)
            .setAdapter(bannerAdapter)
            .setIndicator(CircleIndicator(activity))
    }

    override fun showStudentPop(data: StudentShareBean.Data) {
        // A new dialog is built on every call; each share button passes title, url, share text and
        // image to ShareUtil, with url given twice, then dismisses the dialog.
        val shareDialog =
            DialogUtils.getinstence().initDialog(context, R.layout.dia_share, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        shareDialog.findViewById<LinearLayout>(R.id.ll_wechat).setOnClickListener {
            ShareUtil.showShare(Wechat.NAME, data.title, data.url, data.shareText, data.imgUrl, data.url)
            shareDialog.dismiss()
        }

        shareDialog.findViewById<LinearLayout>(R.id.ll_qq).setOnClickListener {
            ShareUtil.showShare(QQ.NAME, data.title, data.url, data.shareText, data.imgUrl, data.url)
            shareDialog.dismiss()
        }
        shareDialog.findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            shareDialog.dismiss()
        }
        shareDialog.show()
    }

    override fun showHomeWorkList(data: List<HttpHomeWorkBean.HomeWork>) {
        // The list goes to the adapter stored on the RecyclerView, which is the same instance as
        // the adapter field.
        CloseActiveView.closeDefaultAnimator(requireView().findViewById<RecyclerView>(R.id.question_number))
        (requireView().findViewById<RecyclerView>(R.id.question_number).adapter as QuestionOfClassAdapter).setList(data)
    }

    override fun showTab(data: HomeTabBean) {
        // Stores the tabs first so tab taps see the new list; the label and badge loops then read
        // data.data by slot, so fewer than ten entries throws IndexOutOfBoundsException and
        // entries past the tenth are never shown.
        dataList = data.data
        // 设置数据
        textList!!.forEachIndexed { index, textView ->
            textView!!.text = data.data[index].name
        }
        vipStateImgList!!.forEachIndexed { index, imageView ->
            imageView!!.visibility = if (data.data[index].isVip == 1) View.VISIBLE else View.GONE
        }
    }
    override fun showDefaultHomeTabData() {
        // Locally saved tab data is applied only when its code is 200; otherwise the current tabs
        // stay as they are.
        val localData = SharePreferencesHelper.getHomeTabListInfo(requireContext())
        // 本地数据配置不成功，就不更新UI
        localData.takeIf { it.code == 200 }?.let { showTab(localData) }
    }
    /**
     * Reads an asset line by line, joins the lines without separators and parses the text as a
     * HomeTabBean; any read or parse error returns null.
     */
    private fun getFromAssets(fileName: String): HomeTabBean? {
        return try {
            val inputReader = InputStreamReader( resources.assets.open(fileName) )
            val bufReader = BufferedReader(inputReader)
            var line: String? = ""
            var result = ""
            // The lambda assigns the next line and returns it, so the loop ends when readLine
            // returns null at end of file.
            while ( {line = bufReader.readLine(); line}() != null ) result += line
            return GsonUtils.fromJson<HomeTabBean>(result, HomeTabBean::class.java)
        } catch ( e: Exception ) {
            e.printStackTrace()
            null
        }
    }

    override fun showuserInfo(baseUserInfoBean: BaseUserInfoBean) {
        // The bean is not read; the views are refreshed from stored values instead.
        initUserInfo()
    }

    override fun showNotReadTag(data: NotReadTagBean.Data) {
        // The dot shows for any isNoRead value other than 1 and hides only when it equals 1.
        if (data.isNoRead != 1) {
            requireView().findViewById<ImageView>(R.id.not_read_img).visibility = View.VISIBLE
        }else {
            requireView().findViewById<ImageView>(R.id.not_read_img).visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        // Only these three ids do anything; a click from any other view registered with this
        // listener falls through.
        when (v!!.id) {
            R.id.rl_english_everyday ->{
                val ctx = context!!
                val intent = Intent()
                intent.setClass(ctx, EnglishEverydayActivity::class.java)
                ctx.startActivity(intent)
            }
            R.id.ll_read_article ->{
                val ctx = context!!
                val intent = Intent()
                intent.setClass(ctx, ReadArticleActivity::class.java)
                ctx.startActivity(intent)
            }
            R.id.ll_spread ->{
                // Asks for both storage permissions; FocusUsActivity opens only when all of them
                // are granted.
                PermissionX.init(activity)
                    .permissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request { allGranted, grantedList, deniedList ->
                        if (allGranted) {
                            val ctx = context!!
                            val intent = Intent()
                            intent.setClass(ctx, FocusUsActivity::class.java)
                            ctx.startActivity(intent)
                        } else {
                            Toast.makeText(context, "请同意相关权限！", Toast.LENGTH_SHORT).show()
                        }
                    }
            }
        }
    }

    /**
     * 比较两个list是否相等
     */
    private fun checkIsSame(listRemote: MutableList<HomeTabBean.Data>, listLocal: MutableList<HomeTabBean.Data> ): Boolean {
        // 数组长度相同才有比较意义
        if ( listRemote.size == listLocal.size ) {
            // Compares the lists position by position on id, name and isVip; lists of different
            // sizes are never equal, and two empty lists are equal.
            listRemote.forEachIndexed { index, data ->
                data.run {
                    // or is the non-short-circuit boolean operator, so all three comparisons run;
                    // because forEachIndexed is inline, this return exits checkIsSame itself
                    // rather than just the lambda.
                    if ( (id != listLocal[index].id) or (name != listLocal[index].name) or (isVip != listLocal[index].isVip) ) return false
                }
            }
        } else return false
        return true
    }
}
