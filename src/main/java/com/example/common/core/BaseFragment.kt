/*
 * Base for the app's fragments. onCreateView runs the status bar hook, inflates getLayoutId
 * without attaching, injects ARouter arguments and logs how long those two steps took.
 * onViewCreated then calls initView followed by initListener. Each instance holds its own Gson and
 * the application's shared preferences, and its navigation helpers mirror the activity ones but
 * use the fragment's context.
 */
package com.example.common.core

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.example.common.MyApplication
import com.example.common.util.LogUtils
import com.google.gson.Gson

abstract class BaseFragment : Fragment() {

    //. Gson初始化
    var mGson = Gson()

    //. share初始化
    var mShare: SharedPreferences = MyApplication.share

    open fun getPageName(): String = ""

    protected abstract fun getLayoutId(): Int

    protected abstract fun initView(view: View)

    protected open fun initData() {

    }

    protected open fun initListener() {

    }


    protected open fun setStatusBar() {
    }



    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Runs before inflation, so an override cannot reach this fragment's views.
        setStatusBar()
        val startP1 = System.currentTimeMillis()
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        val view = inflater.inflate(getLayoutId(), container, false)
        ARouter.getInstance().inject(this);
        val endP1 = System.currentTimeMillis()
        // Logs at error level the milliseconds spent inflating and injecting, tagged with the
        // fragment's toString.
        LogUtils.e("${this.toString()}页面加载使用：${endP1 - startP1}")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initListener()
    }

    open fun setAndroidNativeLightStatusBar(activity: Fragment,dark: Boolean) {
        // The !! throws if the fragment is not attached to an activity.
        val decorView = activity.activity!!.window.decorView
        if (dark) {
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.setSystemUiVisibility(option)
        } else {
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.setSystemUiVisibility(option)
        }
    }


    /**
     * 初始化沉浸式状态栏
     */
    protected open fun initImmersionBar(color: Int) {
        val bar = getImmersionBar(this)
        if(color!=0&&bar!=null) {
            bar.statusBarColor(color)
        }
        bar?.init()
    }


    fun intent(mActivity: Class<*>) {
        // Uses the fragment's context, which is null while the fragment is detached.
        val intent = Intent(context, mActivity)
        startActivity(intent)
    }


    fun intentByRouter(path: String) {
        ARouter.getInstance().build(path).navigation(context)
    }


    fun intent(mActivity: Class<*>, bundle: Bundle) {
        val intent = Intent(context, mActivity)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    fun intentByRouter(path: String, bundle: Bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation(context)
    }
}
