/*
 * Hosts the app's main screen: a bottom RadioGroup switches among six tab fragments in one
 * container, and MainPresent does the network work, calling back through the MainView methods.
 * initView creates and attaches the presenter, registers for EventBus, starts the first requests,
 * then either creates the fragments or reuses those the fragment manager restored. Tab changes
 * from the radio buttons, from push intents and from EventBus events all go through
 * onCheckedChanged or showFragment, which hide every fragment and then show one. The hasClass flag
 * set by presenter callbacks decides which fragment the class/homework tab shows, and scanned QR
 * codes come back through onActivityResult to join a class or log in.
 */
package com.example.open_main.activity

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.example.common.MyApplication
import com.example.common.bean.QuestionListBean
import com.example.common.core.BaseActivity
import com.example.common.util.DateUtils
import com.example.common.util.DialogUtils
import com.example.common.util.DownloadUtils
import com.example.common.util.NetworkUtils
import com.example.common.util.ObjectBox
import com.example.common.util.SoundPlayer
import com.example.common.util.TimeCountUtil
import com.example.main.R
import com.example.open_main.adapter.UpdateAdapter
import com.example.open_main.bean.BookFourBean
import com.example.open_main.bean.MessagePushBean
import com.example.open_main.bean.MyClassInfoBean
import com.example.open_main.bean.UpdateBean
import com.example.open_main.fragment.BanWorkFragment
import com.example.open_main.fragment.ExamFragment
import com.example.open_main.fragment.ExerciseFragment
import com.example.open_main.fragment.MyClassFragment
import com.example.open_main.fragment.HomeFragment
import com.example.open_main.modules.mine.MineFragment
import com.example.open_main.presenter.MainPresent
import com.example.open_main.util.Event
import com.example.open_main.view.MainView
import com.google.gson.Gson
import com.google.zxing.integration.android.IntentIntegrator
import com.igexin.sdk.PushManager
import com.kongzue.dialog.v3.TipDialog
import com.liulishuo.okdownload.OkDownloadProvider
import com.mob.MobSDK

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Reachable through the router by this path; the class also listens for tab changes, serves as the
 * presenter's view, and subscribes to EventBus events while initView has registered it.
 */
@Route(path = "/main/MainActivity")
class MainActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener, MainView {
    override fun getLayoutId(): Int = R.layout.activity_main
    /**
     * Created and attached in initView; every event handler and QR branch that calls it needs
     * initView to have run first.
     */
    lateinit var mainPresent: MainPresent

    /**
     * The selected tab index, 0 to 4, written by onCheckedChanged in the same order as the bottom
     * menu buttons.
     */
    private var position: Int = 0
    /**
     * Chooses what the job tab shows: banWorkFragment when true, mJobFragment when false. Set from
     * presenter class data and cleared by the ShowAddClassPage event.
     */
    private var hasClass: Boolean = false
    /**
     * All six fragment fields must be assigned before any showFragment call, because hideFragment
     * hides every one of them; initFragment and restoreFragment each assign all six before showing
     * home.
     */
    private lateinit var mHomeFragment: HomeFragment
    private lateinit var mExerciseFragment: ExerciseFragment
    private lateinit var mJobFragment: MyClassFragment
    private lateinit var mExamFragment: ExamFragment
    private lateinit var mMyFragment: MineFragment
    private lateinit var banWorkFragment: BanWorkFragment
    /**
     * Time of the last back press that showed the exit hint; 0 until then.
     */
    private var firstPressedTime: Long = 0
    /**
     * The fragment most recently passed to showFragment; initView sets it to home before any tab
     * switch.
     */
    lateinit var currentFragment: Fragment

    /**
     * Tags given to the fragments when added, so restoreFragment can find the same instances after
     * the activity is recreated.
     */
    companion object {
        private const val TAG_HOME = "TAB_HOME_FRAGMENT"
        private const val TAG_PRACTICE = "TAB_PRACTICE_FRAGMENT"
        private const val TAG_CLASS = "TAB_CLASS"
        private const val TAG_HOMEWORK = "TAB_HOMEWORK_FRAGMENT"
        private const val TAG_JINSAI = "TAB_JINGSAI_FRAGMENT"
        private const val TAG_MY = "TAB_MY_FRAGMENT"
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * When the result belongs to the scanner integration, a "qrcode" extra is shown first; only
     * without it is the scanned text parsed. Other results go to the superclass, and the one
     * request code handled there shows the same extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (intentResult != null) {
            if (!data?.getStringExtra("qrcode").isNullOrEmpty()) {
                Toast.makeText(this, data?.getStringExtra("qrcode") ?: null, Toast.LENGTH_LONG)
                    .show()
            } else {
                if (intentResult.contents != null) {
                    // Expected content: syjy,<action>,<arguments...>
                    if (intentResult.contents.startsWith("syjy")) {
                        // Fields are read only when present, so content with fewer fields than
                        // the branch reads is ignored.
                        var QRcodeArr = intentResult.contents.split(",")
                        // For example "syjy,join,A,B" splits into four fields, size 4 > 3, so
                        // joinClass("A", "B") runs; "syjy,login,student,X" calls webLogin("X");
                        // any other action is ignored.
                        when (QRcodeArr.getOrNull(1)) {
                            "join" -> {
                                if (QRcodeArr.size > 3) mainPresent.joinClass(QRcodeArr[2], QRcodeArr[3])
                            }
                            "login" -> {
                                // A login code is accepted only when its third field is "student";
                                // otherwise the user is told to scan the student web QR code.
                                if (QRcodeArr.getOrNull(2) == "student") {
                                    if (QRcodeArr.size > 3) mainPresent.webLogin(QRcodeArr[3])
                                } else {
                                    Toast.makeText(this, "请扫描网页版学生端二维码", Toast.LENGTH_LONG).show()
                                }
                            }
                        }
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
            when (resultCode) {
                Activity.RESULT_OK -> {
                    when (requestCode) {
                        49374 -> {
                            Toast.makeText(this, data?.getStringExtra("qrcode") ?: null, Toast.LENGTH_LONG)
                                .show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Plays the dingdong sound; once the player reports its duration, a countdown of that length
     * ticks every second and shows the remaining time.
     */
    private fun playdingdong() {
        var soundPlayer = SoundPlayer.getInstance()
        soundPlayer.startPlaying(this, R.raw.dingdong, object : SoundPlayer.PlayCallBack {
            override fun getProGress(progress: Long) {

            }

            override fun getDuration(duration: Int) {
                // Duration is in milliseconds and the interval is 1000 ms, so onCount runs about
                // once per second until the sound's length has passed.
                TimeCountUtil.startTimeCount(
                    duration.toLong(),
                    1 * 1000,
                    object : TimeCountUtil.TimeCountListener {
                        override fun onCount(millisUntilFinished: Long) {
                            findViewById<RelativeLayout>(R.id.play_btn_s).setVisibility(View.VISIBLE)
                            // The remaining milliseconds are turned into a date and formatted as
                            // "mm:ss" for the wait-tone hint.
                            findViewById<TextView>(R.id.hint_text).setText(
                                "等待音  " + DateUtils.dateFormat(
                                    java.sql.Date(millisUntilFinished),
                                    "mm:ss"
                                ) + " "
                            )
                            // Posted to the UI thread, so it is safe whatever thread the countdown
                            // calls back on.
                            runOnUiThread {
                                findViewById<ImageView>(R.id.type_img).setVisibility(View.VISIBLE)
                            }
                        }

                        override fun onFinish() {

                        }

                    })
            }

            override fun end() {


            }

            override fun error() {

            }

        })
    }

    /**
     * Copy of the bundle from onCreate, read by initView to choose between initFragment and
     * restoreFragment.
     */
    private var savedInstanceState: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the value is already set if initView runs during the
        // base class's onCreate.
        this.savedInstanceState = savedInstanceState
        super.onCreate(savedInstanceState)
    }

    /**
     * Fresh start: builds all six fragments and shows home; the others are added later when first
     * shown.
     */
    private fun initFragment() {
        mHomeFragment = HomeFragment()
        mExerciseFragment = ExerciseFragment()
        mJobFragment = MyClassFragment()
        mExamFragment = ExamFragment()
        mMyFragment = MineFragment.newInstance()
        banWorkFragment = BanWorkFragment()
        showFragment(mHomeFragment, TAG_HOME)

    }

    /**
     * After recreation the fragment manager already holds the fragments it saved under their tags;
     * reusing them keeps duplicates from stacking in the container. A found fragment is reused
     * only when it has the expected type; otherwise a new one is made.
     */
    private fun restoreFragment() {
        //从注册表（bundle）中取出相应的fragment,类型转换成对应的fragment
        val fragment = supportFragmentManager.findFragmentByTag(TAG_HOME)
        mHomeFragment =
            if (fragment == null) HomeFragment()
            else if (fragment is HomeFragment) fragment
            else HomeFragment()

        //从注册表（bundle）中取出相应的fragment,类型转换成对应的fragment
        val fragment2 = supportFragmentManager.findFragmentByTag(TAG_PRACTICE)
        mExerciseFragment =
            if (fragment2 == null) ExerciseFragment()
            else if (fragment2 is ExerciseFragment) fragment2
            else ExerciseFragment()

        //从注册表（bundle）中取出相应的fragment,类型转换成对应的fragment
        val fragment3 = supportFragmentManager.findFragmentByTag(TAG_CLASS)
        mJobFragment =
            if (fragment3 == null) MyClassFragment()
            else if (fragment3 is MyClassFragment) fragment3
            else MyClassFragment()

        //从注册表（bundle）中取出相应的fragment,类型转换成对应的fragment
        val fragment4 = supportFragmentManager.findFragmentByTag(TAG_HOMEWORK)
        banWorkFragment =
            if (fragment4 == null) BanWorkFragment()
            else if (fragment4 is BanWorkFragment) fragment4
            else BanWorkFragment()

        //从注册表（bundle）中取出相应的fragment,类型转换成对应的fragment
        val fragment5 = supportFragmentManager.findFragmentByTag(TAG_JINSAI)
        mExamFragment =
            if (fragment5 == null) ExamFragment()
            else if (fragment5 is ExamFragment) fragment5
            else ExamFragment()

        //从注册表（bundle）中取出相应的fragment,类型转换成对应的fragment
        val fragment6 = supportFragmentManager.findFragmentByTag(TAG_MY)
        mMyFragment =
            if (fragment6 == null) MineFragment.newInstance()
            else if (fragment6 is MineFragment) fragment6
            else MineFragment.newInstance()

        //显示需要显示的fragment
        showFragment(mHomeFragment, TAG_HOME)
    }

    /**
     * Steps run in this order: consent, token, presenter and its first requests, EventBus
     * registration, push init, status bar, tab listener, fragments, push intent handling, then the
     * network check.
     */
    override fun initView() {
        MobSDK.submitPolicyGrantResult(true, null);
        var bundle = intent?.extras
        // A token passed in the launching intent's extras replaces the stored one; a missing or
        // empty token leaves the stored value as it is.
        var token = bundle?.getString("token") ?: ""
        if (token.length > 0) {
            SPUtils.getInstance().put("token", token)
        }
        mainPresent = MainPresent()
        mainPresent.attachView(this)
        mainPresent.checkForupdata()
        // Registration lets the @Subscribe methods below receive events on the main thread.
        EventBus.getDefault().register(this)
        mainPresent.getMyClassList()
        mainPresent.uploadPid()
        mainPresent.refreshToken()
        PushManager.getInstance().initialize(this)
        setTranslateStatusBar()
        findViewById<RadioGroup>(R.id.bottomMenu).setOnCheckedChangeListener(this)

        // No saved state means a first launch; otherwise the fragments were restored by the system
        // and must be looked up by tag.
        if (savedInstanceState == null) {
            initFragment()
        } else {
            restoreFragment()
        }
        currentFragment =mHomeFragment
        setPush(intent)
        if (!NetworkUtils.isAvailable(this)) {
            Toast.makeText(this, "当前网络不可用！请切换网络后重试", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Handles only push intents; pushType 104 selects the job tab, and any other type does
     * nothing.
     */
    private fun setPush(intent: Intent) {
        if (intent.getBooleanExtra("isPush", false)) {
            when (intent.getIntExtra("pushType", -1)) {
                104 -> {
                    // clearCheck first, so setChecked counts as a change and fires
                    // onCheckedChanged even if the job button was already checked; the clear
                    // itself reports -1, which onCheckedChanged ignores.
                    findViewById<RadioGroup>(R.id.bottomMenu).clearCheck()
                    findViewById<RadioButton>(R.id.job_btn).setChecked(true)
                }
            }
        }
    }

    /**
     * Stores the new intent as the activity's intent and handles its push extras; intent must be
     * non-null here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        setPush(intent!!)
    }

    /**
     * Maps index 0 to 4 to the five bottom buttons, in the same order as position in
     * onCheckedChanged; other values change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onTabChangeEvent(event: Event.ChooseMainTab) {
        //先去掉所有项的选中状态
        when (event.i) {
            0 -> {
                findViewById<RadioGroup>(R.id.bottomMenu).clearCheck()
                findViewById<RadioButton>(R.id.home_btn).setChecked(true)
            }
            1 -> {
                findViewById<RadioGroup>(R.id.bottomMenu).clearCheck()
                findViewById<RadioButton>(R.id.exercise_btn).setChecked(true)
            }
            2 -> {
                findViewById<RadioGroup>(R.id.bottomMenu).clearCheck()
                findViewById<RadioButton>(R.id.job_btn).setChecked(true)
            }
            3 -> {
                findViewById<RadioGroup>(R.id.bottomMenu).clearCheck()
                findViewById<RadioButton>(R.id.exam_btn).setChecked(true)
            }
            4 -> {
                findViewById<RadioGroup>(R.id.bottomMenu).clearCheck()
                findViewById<RadioButton>(R.id.my_btn).setChecked(true)
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(event: com.example.common.util.Event.JumpHomeWorkList) {
        findViewById<RadioGroup>(R.id.bottomMenu).clearCheck()
        findViewById<RadioButton>(R.id.job_btn).setChecked(true)
    }

    /**
     * Reads the invite JSON into a MessagePushBean. The first button answers with 2 and the second
     * with 1, for the invitation's message (msgId).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(event: com.example.common.util.Event.ShowInviteClass) {
        // inviteBean is JSON text; title, context and msgId from it fill the dialog and the
        // answer.
        var inviteBean = Gson().fromJson(event.inviteBean, MessagePushBean::class.java)
        DialogUtils.getinstence().showConfirmdia(
            this,
            inviteBean.title,
            inviteBean.context,
            View.OnClickListener {
                mainPresent.alowOrreject(inviteBean.msgId, 2)
            },
            View.OnClickListener {
                mainPresent.alowOrreject(inviteBean.msgId, 1)
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(event: com.example.common.util.Event.RefreshToken) {
        mainPresent.refreshToken()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(event: com.example.common.util.Event.ShowAddClassPage) {
        hasClass = false
        showFragment(mJobFragment, TAG_CLASS)
        setDefaultStatusBar(R.color.white, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(event: com.example.common.util.Event.ShowClassPage) {
        mainPresent.refreshMyClassList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(event: com.example.common.util.Event.JumpToLogin) {
        Toast.makeText(this, event.msg, Toast.LENGTH_SHORT).show()
        MyApplication.clearToken()
        SPUtils.getInstance().put("token", "")
        ActivityUtils.finishAllActivitiesExceptNewest()
        intentByRouter("/login/LoginActivity")
    }

    /**
     * Each button selects its fragment; the job button depends on hasClass. An id of -1 from
     * clearCheck matches no branch, so nothing is shown for it.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        if (checkedId == R.id.home_btn) {
            position = 0
            showFragment(mHomeFragment, TAG_HOME)
        } else if (checkedId == R.id.exercise_btn) {
            position = 1
            showFragment(mExerciseFragment, TAG_PRACTICE)
        } else if (checkedId == R.id.job_btn) {
            position = 2
            if (hasClass) {
                showFragment(banWorkFragment, TAG_HOMEWORK)
            } else {
                showFragment(mJobFragment, TAG_CLASS)
            }
        } else if (checkedId == R.id.exam_btn) {
            position = 3
            showFragment(mExamFragment, TAG_JINSAI)
        } else if (checkedId == R.id.my_btn) {
            position = 4
            showFragment(mMyFragment, TAG_MY)
        }
    }

    //隐藏所有的fragment
    private fun hideFragment() {
        // Hides all six in one transaction; commitAllowingStateLoss lets it commit even after
        // state was saved, at the cost of the change possibly not being kept across recreation.
        val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
        ft.hide(mHomeFragment)
        ft.hide(mExerciseFragment)
        ft.hide(mJobFragment)
        ft.hide(banWorkFragment)
        ft.hide(mExamFragment)
        ft.hide(mMyFragment)
        ft.commitAllowingStateLoss()
    }

    private fun showFragment(fragment: Fragment, TAG: String) {
        // A switch still pending (the tab checked just before, as showClassStateAndReFresh does)
        // is done first, so isAdded is true for a fragment it added and it is not added twice.
        supportFragmentManager.executePendingTransactions()
        // The hide transaction is committed before the show transaction is begun, so the chosen
        // fragment ends up the only one visible.
        hideFragment()
        var trans = supportFragmentManager.beginTransaction()

            currentFragment = fragment
            // A fragment is added with its tag the first time it is shown; later calls only show
            // it.
            if (!fragment.isAdded) {
                trans.add(R.id.container, fragment, TAG).show(fragment).commitAllowingStateLoss()
            } else {
                trans.show(fragment).commitAllowingStateLoss()
            }

    }

    override fun showerr(err: String?) {
    }

    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }

    /**
     * Shows the presenter's message as a success tip dialog.
     */
    override fun showMsg(msg: String) {
        TipDialog.show(this, msg, TipDialog.TYPE.SUCCESS)
    }

    override fun showbookfourlist(datums: BookFourBean.Data) {

    }

    /**
     * Only records whether the class data is present; the fragment changes the next time the job
     * tab is chosen.
     */
    override fun showClassState(data: MyClassInfoBean) {
        if (data!!.data != null) {
            hasClass = true
        } else {
            hasClass = false
        }
    }

    /**
     * Builds the update dialog from the server's description list. When mustUpdate is true the
     * dialog can't be dismissed by back or outside touch and the close button is hidden, so only
     * the update button closes it.
     */
    override fun showUpdataDia(data: UpdateBean) {
        var required = data.data.mustUpdate
        var dutils = DialogUtils.getinstence()
        var dia =
            dutils.initDialog(this, R.layout.dia_updata, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        var okbtn = dia.findViewById<TextView>(R.id.btn_update_now)
        var rv = dia.findViewById<RecyclerView>(R.id.updata_msg_list)
        var mAdapter = UpdateAdapter(R.layout.dia_updata_text)
        rv.layoutManager = LinearLayoutManager(this)
        // The description list is cast to a mutable list, the type the adapter's data takes.
        mAdapter.data = data.data.descList as MutableList<String>
        rv.adapter = mAdapter
        if (required) {
            dia.setCancelable(false)
            dia.setCanceledOnTouchOutside(false)
            dia.findViewById<ImageView>(R.id.close_btn).setVisibility(View.GONE)
        }
        dia.findViewById<ImageView>(R.id.close_btn).setOnClickListener(View.OnClickListener { dia.dismiss() })
        okbtn.setOnClickListener(View.OnClickListener {
            Toast.makeText(this, "正在下载新版本", Toast.LENGTH_LONG).show()
            // Hands the download URL and app name to DownloadUtils, with the context held by the
            // download library's provider.
            DownloadUtils(com.liulishuo.okdownload.OkDownloadProvider.context, data.data.downloadUrl, data.data.appName)
            // A query with no conditions matches every stored QuestionListBean, so all of them are
            // removed.
            ObjectBox.boxStore.boxFor(QuestionListBean::class.java).query().build().remove()
            dia.dismiss()
        })
        dia.show()
    }

    override fun destoryData() {

    }

    override fun jumptoClassPage() {
        // Goes through EventBus back to this activity's ShowClassPage handler, which refreshes the
        // class list.
        EventBus.getDefault().post(com.example.common.util.Event.ShowClassPage())
    }

    override fun showClassStateAndReFresh(data: MyClassInfoBean) {
        // Checking the job button runs onCheckedChanged with the old hasClass and queues a switch;
        // showFragment below runs that pending switch before showing the fragment chosen by the
        // new data.
        findViewById<RadioButton>(R.id.job_btn).setChecked(true)
        // Ends the class fragment's pull-to-refresh whatever the result.
        mJobFragment.finishRefresh()
        if (data.data != null) {
            hasClass = true
        } else {
            hasClass = false
        }
        if (hasClass) {
            showFragment(banWorkFragment, TAG_HOMEWORK)
        } else {
            showFragment(mJobFragment, TAG_CLASS)
        }
    }

    /**
     * Two presses within 1000 ms close every activity; e.g. a press at t+800 after one at t exits,
     * while one at t+1200 shows the hint again and restarts the window.
     */
    override fun onBackPressed() {
        if (System.currentTimeMillis() - firstPressedTime < 1000) {
            ActivityUtils.finishAllActivities()
        } else {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show()
            firstPressedTime = System.currentTimeMillis()
        }
    }
}
