/*
 * Application subclass that, in onCreate, fills companion-object globals (application context,
 * main thread, its Handler and Looper, a private SharedPreferences file) and then starts routing,
 * object storage, crash reporting, the audio service and logging. Other code reads these globals
 * statically, so they may only be read after onCreate has run, because reading a lateinit field
 * earlier throws. The companion also hands out a lazily created video caching proxy held on the
 * application instance, and reloads the token and student id from SPUtils on each call.
 */
package com.example.common

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.danikula.videocache.HttpProxyCacheServer
import com.example.common.util.ObjectBox
import com.facebook.common.internal.Supplier
import com.facebook.imagepipeline.cache.MemoryCacheParams
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.lzx.starrysky.StarrySky
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.tencent.bugly.crashreport.CrashReport

class MyApplication : Application() {
    companion object {
        lateinit var context: Context
        lateinit var mainThread: Thread
        lateinit var mainThreadHandler: Handler
        lateinit var mainThreadLooper: Looper
        lateinit var share: SharedPreferences
        /**
         * 30 * 1024 * 1024 = 31,457,280 bytes, used by getConfigureCaches as both the cache size
         * limit and the eviction-queue size limit.
         */
        private const val MAX_MEM = 30 * 1024 * 1024
        private var token = ""

        /**
         * Casts the given context's applicationContext to MyApplication, so the cast fails if the
         * app runs under another Application class; the proxy is built on the first call and then
         * reused from the instance field.
         */
        fun getProxy(context: Context): HttpProxyCacheServer? {
            val application = context.applicationContext as MyApplication
            return application.proxy ?:
                application.newProxy().also { application.proxy = it }
        }

        /**
         * Reloads the token from SPUtils on every call, replacing the cached field, and logs only
         * whether it is empty, never the value.
         */
        fun getoken(): String {
            token = SPUtils.getInstance().getString("token", "")
            Log.e("getToken", if (token.isEmpty()) "empty" else "***")
            return token
        }

        /**
         * Resets only the in-memory field and leaves the value stored in SPUtils untouched.
         */
        fun clearToken() {
            token = ""
        }

        private var studentid = 0L
        fun getStudentId(): String {
            // Returns "0" when no student_id has been stored.
            studentid = SPUtils.getInstance().getLong("student_id", 0)
            return studentid.toString()
        }
    }

    private var proxy: HttpProxyCacheServer? = null

    /*关闭9.0以上的隐藏API警告弹窗*/
    private fun closeAndroidPDialog() {
        // Each reflective step has its own try, so a missing class, method or field only prints a
        // stack trace and onCreate carries on.
        try {
            val aClass = Class.forName("android.content.pm.PackageParser\$Package")
            val declaredConstructor = aClass.getDeclaredConstructor(String::class.java)
            declaredConstructor.isAccessible = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val cls = Class.forName("android.app.ActivityThread")
            val declaredMethod = cls.getDeclaredMethod("currentActivityThread")
            declaredMethod.isAccessible = true
            // currentActivityThread is static, hence the null receiver; the flag is then set on
            // the instance it returns.
            val activityThread = declaredMethod.invoke(null)
            val mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown")
            mHiddenApiWarningShown.isAccessible = true
            mHiddenApiWarningShown.setBoolean(activityThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onCreate() {
        super.onCreate()
        context = this
        // onCreate runs on the main thread, so Thread.currentThread() and the no-argument Handler
        // both refer to the main thread and its Looper.
        mainThread = Thread.currentThread()
        MyApplication.mainThreadHandler = Handler()
        mainThreadLooper = mainLooper
        share = getSharedPreferences("share.xml", MODE_PRIVATE)
        ARouter.init(this)
        closeAndroidPDialog()
        ObjectBox.init(this)
        initCrashReport()
        StarrySky.init(this)
            .setDebug(true)
            .apply()
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(true)  // (Optional) Whether to show thread info or not. Default true
            .build()
        Logger.addLogAdapter(AndroidLogAdapter(formatStrategy))
    }

    override fun onTerminate() {
        super.onTerminate()
        ARouter.getInstance().destroy()
    }

    private fun getConfigureCaches(context: Context): ImagePipelineConfig {
        // 最多使用30MB的缓存空间
        val bitmapCacheParams = MemoryCacheParams(
            MAX_MEM,// Max total size of elements in the cache
            Int.MAX_VALUE,// Max entries in the cache
            MAX_MEM, // Max total size of elements in eviction queue
            Int.MAX_VALUE, // Max cache entries in eviction queue
            Int.MAX_VALUE)// Max size of any single item in the cache
        val mSupplierMemoryCacheParams = Supplier { bitmapCacheParams }
        val builder = ImagePipelineConfig.newBuilder(context)
        builder.setBitmapMemoryCacheParamsSupplier(mSupplierMemoryCacheParams)
        return builder.build()
    }

    private fun newProxy(): HttpProxyCacheServer? {
        return HttpProxyCacheServer(this)
    }

    private fun initCrashReport() {
        //Bugly初始化
        /* param context 上下文参数.
                     * param crashReportAppID app注册的appid.
                     * param isDebug  是否调试模式
         */
        val appId: String = if (AppUtils.getAppPackageName() == "com.example.learnapp") {
            "BUGLY_APP_ID_MAIN"
        } else {
            "BUGLY_APP_ID_OTHER"
        }
        // isDebug is false; the app ID depends on whether the installed package name is
        // com.example.learnapp.
        CrashReport.initCrashReport(this, appId, false)
    }
}
