/*
 * Base for the app's activities that fixes the startup order. onCreate builds the loading dialog,
 * injects router arguments, sets a portrait layout and styles the status bar, then calls the
 * subclass hooks initView, initData and initListener. Helpers cover explicit and router
 * navigation, title bar setup, keyboard hiding, picked picture paths and status bar styling. A
 * touch filter drops ACTION_DOWN events that arrive within 500 ms of the last accepted one.
 * onDestroy unregisters EventBus before calling destoryData, and onStart records the instance in
 * foregroundActivity.
 */
package com.example.common.core

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.example.common.R
import com.example.common.util.ActivityUtil
import com.gyf.immersionbar.ImmersionBar

import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity() {

    //页面的layoutID
    protected abstract fun getLayoutId(): Int

    //页面中各个控件的初始化
    protected abstract fun initView()

    //页面数据加载
    protected open fun initData() {

    }

    /**
     * Subclass cleanup hook, called from onDestroy after the super call and after any EventBus
     * unregistration.
     */
    protected abstract fun destoryData()

    //页面中的各个事件的监听器
    protected open fun initListener(): Unit {

    }


    /**
     * Set by initLoad as the first step of onCreate; because it is lateinit, reading it before
     * onCreate throws.
     */
    lateinit var mLoadDialog: Dialog


    /**
     * The dialog exists before any hook can use it, and injection happens before the hooks read
     * injected fields. setContentView runs before initView, so findViewById works there. Injection
     * errors are swallowed, so the page still opens without its router arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLoad()

        try {
            ARouter.getInstance().inject(this)
        } catch (e: Exception) {
            // 注入失败时忽略
        }
        setContentView(getLayoutId())
        setStatusBar()
        initView()
        initData()
        initListener()
    }


    /**
     * 对此activity强制设置为竖屏
     */
    override fun setContentView(layoutResID: Int) {
        // Orientation is locked before the layout is set, for every subclass that passes a layout
        // id; the View overloads of setContentView are not overridden and skip this.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.setContentView(layoutResID);
    }


    /**
     * 设置状态栏
     */
    protected open fun setStatusBar() {
        initImmersionBar(R.color.white)
    }


    /**
     * 初始化沉浸式状态栏
     */
    protected open fun initImmersionBar(color: Int) {
        val bar = getImmersionBar(this)
        // A null bar makes the call do nothing, and a color of 0 skips the color while init still
        // runs on a non-null bar.
        if(color!=0&&bar!=null) {
            bar.statusBarColor(color)
        }
        bar?.init()
    }


    /**
     * Assigning replaces every system UI flag on the decor view rather than adding to them. Both
     * branches lay content out under the status bar; true adds the light-status-bar flag, giving
     * dark icons, while false adds layout-stable instead.
     */
    open fun setAndroidNativeLightStatusBar(activity: AppCompatActivity, dark: Boolean) {
        val decorView = activity.window.decorView
        if (dark) {
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
        } else {
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
        }
    }


    /**
     * Starts an explicit Intent for the given class with this activity as context; the bundle
     * overload below copies the extras into the Intent first.
     */
    fun intent(mActivity: Class<*>) {
        val intent = Intent(this, mActivity)
        startActivity(intent)
    }


    /**
     * Navigates to an ARouter path with this activity as context; the bundle overload attaches its
     * extras through with().
     */
    fun intentByRouter(path: String) {
        ARouter.getInstance().build(path).navigation(this)
    }


    fun intent(mActivity: Class<*>, bundle: Bundle) {
        val intent = Intent(this, mActivity)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    fun intentByRouter(path: String, bundle: Bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation(this)
    }

    /**
     * 默认加载对话框
     */
    private fun initLoad() {
        // The dialog is created but not shown here, and touching outside it does not close it.
        mLoadDialog = ProgressDialog(this)
        mLoadDialog.setCanceledOnTouchOutside(false);
        mLoadDialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // On back while the dialog shows, cancelLoadDialog lets a subclass react before
                // the dialog is cancelled; returning false leaves the key to the dialog's own
                // handling.
                if (mLoadDialog.isShowing && keyCode == KeyEvent.KEYCODE_BACK) {
                    cancelLoadDialog()
                    mLoadDialog.cancel()
                }
                return false
            }
        })
    }

    /**
     * 取消加载框
     */
    open fun cancelLoadDialog() {

    }

    /**
     * @param strContent 标题名称
     */
    protected open fun initTitle(strContent: String) {
        // The layout must contain tilt_left_img and tilt_tv; if either is missing the lookup
        // yields null and the next call on it throws. The back button hides the keyboard, then
        // finishes.
        val leftButton = findViewById<ImageView>(R.id.tilt_left_img)
        val tvText = findViewById<TextView>(R.id.tilt_tv)
        leftButton.setOnClickListener {
            closeKeyboard(this)
            finish()
        }
        //标题
        if (strContent.isEmpty()) {
            tvText.text = ""
        } else {
            tvText.text = strContent
        }
    }

    //收起键盘
    open fun closeKeyboard(context: Context) {
        // 得到InputMethodManager的实例
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The cast throws unless context is an Activity. The keyboard is hidden only when some
        // view has focus and that view has a window token; otherwise nothing happens.
        val focus: View? = (context as Activity).currentFocus;
        if (focus != null) {
            //拿到当前焦点View所在屏口的Token
            val flag: IBinder? = focus.applicationWindowToken;
            if (flag != null) {
                //这种情况下才需要隐藏软键盘
                if (imm != null)
                    // HIDE_NOT_ALWAYS leaves a keyboard that was forced open still showing.
                    imm.hideSoftInputFromWindow(flag, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Left title button handler wired by the long initTitle; overriding it changes what the title
     * bar's back button does.
     */
    protected open fun onClickTitleLeft(v: View?) {
        ActivityUtil.closeKeyboard(this)
        finish()
    }

    protected fun registerEventBus() {
        // EventBus throws when the subscriber class has no @Subscribe methods, so only subclasses
        // that declare some should call this.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isRegistered check lets activities that never called registerEventBus pass through
        // without error.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        destoryData();
        lastClickTime = 0L;
    }

    override fun onStart() {
        super.onStart()
        // Every start overwrites the shared reference, so it names whichever BaseActivity started
        // most recently.
        foregroundActivity = this;
    }

    /***
     * 获取到选中返回的图片地址，如果没有获取到则返回null（拍照时直接返回fileName）
     *
     * @param fileName
     * @param requestCode
     * @param data
     * @return
     */
    fun getFilePath(fileName: String?, requestCode: Int, data: Intent?): String? {
        // CAMERA returns fileName unchanged, PHOTO looks up the DATA column of the picked URI, and
        // any other code gives null.
        if (requestCode == CAMERA) {
            return fileName
        } else if (requestCode == PHOTO) {
            // data must be non-null or the !! throws; the path is read from the first row only.
            val cursor = managedQuery(data!!.data, arrayOf(MediaStore.Images.Media.DATA), null,
                    null, null)
            val column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            val abs1 = cursor.getString(column_index)
            if (Build.VERSION.SDK_INT < 14) {
                cursor.close()
            }
            return abs1
        }
        return null

    }

    /**
     * 设置沉浸式状态栏背景
     *
     * @param color        状态栏颜色
     * @param blackTextColor true 黑字 false 白字
     */
    protected fun changeStatusBarColor(color: Int, blackTextColor: Boolean) {
        // Below Lollipop nothing is done. Otherwise the color is applied only when the Helper call
        // for the chosen text mode returns non-zero.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        if (!blackTextColor) {
            if (Helper.statusBarDarkMode(this) != 0) {
                window.statusBarColor = AppUtil.INSTANCE.getColor(color)
            }
        } else if (blackTextColor) {
            if (Helper.statusBarLightMode(this) != 0) {
                window.statusBarColor = AppUtil.INSTANCE.getColor(color)
            }
        }
    }

    /**
     * @param resLeft 左侧按钮背景（0 为不设置）
     * @param strContent 标题名称
     */
    protected open fun initTitle(resLeft: Int, strContent: String, strRight: String,
                                 resRight: Int, strRightColor: Int, bkgRight: Int, isShowImgStrLef: Boolean) {
        //取消
        val leftButton = findViewById<ImageView>(R.id.tilt_left_img)
        val tvText = findViewById<TextView>(R.id.tilt_tv)

        // A resLeft of 0 keeps the layout's own background; of the other arguments only strContent
        // is read.
        if (resLeft != 0) {
            leftButton.setBackgroundResource(resLeft)
        }
        leftButton.setOnClickListener {
            onClickTitleLeft(it)
        }

        //标题
        if (strContent.isEmpty()) {
            tvText.text = ""
        } else {
            tvText.text = strContent
        }
    }

    fun setDefaultStatusBar(color:Int=R.color.white,isDarkFont:Boolean=true) {
        // fitsSystemWindows(true) keeps content below the status bar; the defaults give a white
        // bar with dark text.
        ImmersionBar.with(this).run {
            statusBarColor(color)
            statusBarDarkFont(isDarkFont)
            fitsSystemWindows(true)
            init()
            init()
        }
    }

    fun setTranslateStatusBar(isDarkFont:Boolean=true) {
        // fitsSystemWindows(false) lets content draw under the transparent bar, so any spacing
        // beneath it is up to the layout.
        ImmersionBar.with(this).run {
            transparentStatusBar() //透明状态栏
            statusBarDarkFont(isDarkFont) //状态栏字体是否为深色
            fitsSystemWindows(false)
            init()
            init()
        }
    }

    protected open fun initTitle(strContent: String?, strRight: String?, resRight: Int) {
        // Both strings are forced non-null with !!, so null arguments throw here; resLeft 0 keeps
        // the left button background.
        initTitle(0, strContent!!, strRight!!, resRight, -1, -1, false)
    }


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN is filtered. Returning true consumes it, so no view sees the gesture
        // start, while later MOVE and UP events of that gesture still pass on.
        if(ev!=null&&ev.action == MotionEvent.ACTION_DOWN) {
            if(isFastClick()) {
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Time of the last accepted ACTION_DOWN; starting at 0 lets the first touch pass, because the
     * current time is far above 500.
     */
    var lastClickTime = 0L


    private fun isFastClick(): Boolean {
        val time = System.currentTimeMillis()
        // A gap of exactly 500 ms passes, because the test is strict. For example, downs at 1000
        // ms and 1600 ms both pass, and the stamp moves to 1600.
        val timeD = time - lastClickTime
        // Example: downs at 1000 ms and 1300 ms mean the second is swallowed. The stamp updates
        // only when a down is accepted, so a swallowed down does not extend the window.
        var flag = if (timeD < 500) {
            true
        } else {
            false
        }
        if (!flag) {
            lastClickTime = time
        }
        return flag
    }


    companion object {
        /**
         * Request codes compared in getFilePath.
         */
        val PHOTO = 0
        val CAMERA = 1
        /**
         * Because it is lateinit, reading it before any BaseActivity has started throws.
         */
        lateinit var foregroundActivity: BaseActivity  //最近一次onStart的页面
    }
}
