package com.example.host

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.thread.DefaultPoolExecutor
import com.blankj.utilcode.util.SPUtils
import com.example.open_main.activity.MainActivity
import com.example.stubs.StandInServer
import com.permissionx.guolindev.request.PermissionBuilder
import org.greenrobot.eventbus.EventBus
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.Duration

/**
 * What the host (Robolectric, in place of an Android device) does for the app: ARouter finds its
 * route tables by scanning the APK's dex files, which a JVM doesn't have, so the host hands it the
 * generated table classes through ARouter's own cache, as a second scan would have found them.
 * The app's server is the stand-in in stubs/server, on a free port of this machine, which also
 * takes the recordings' uploads in place of Qiniu's service.
 */
object AppHost {
    /**
     * Resource path of the generated route table classes on the test classpath. Turned from
     * slashes to dots, it also gives the package of each table class.
     */
    private const val ROUTES = "com/alibaba/android/arouter/routes"

    /** A fresh install of the app whose server is a new stand-in; returns that server. */
    fun install(app: Application): StandInServer {
        registerRoutes(app)
        // a main screen opened again covers the one before, which stops as on a phone: two home
        // banners turning at once keep the looper busy for ever, as each frame moves its clock on
        var main: Activity? = null
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) {
                // Only MainActivity instances are tracked. main always holds the newest one, and a
                // previous one that is already destroyed is left alone.
                if (activity !is MainActivity) return
                main?.takeIf { !it.isDestroyed }?.let {
                    // The previous main screen is paused and stopped through the instrumentation
                    // but never destroyed. It stays behind the new one as a stopped screen, the
                    // way a phone's back stack keeps it.
                    InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(it); callActivityOnStop(it) }
                }
                main = activity
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        // Passing true makes the clear synchronous. The stored token, login flags and hosts of an
        // earlier test are gone before the puts below write the new hosts.
        SPUtils.getInstance().clear(true)
        // a fresh app has a fresh event bus: screens an earlier test left open hear nothing more
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // PermissionX runs one request at a time, in a static flag: a request that an earlier
        // test's screen left unanswered (Robolectric answers none) would hold every later one
        PermissionBuilder::class.java.getDeclaredField("inRequestFlow").apply { isAccessible = true }.setBoolean(null, false)
        // A new server per install, so every test starts from the server's seed data and a port of
        // its own.
        val server = StandInServer().start()
        SPUtils.getInstance().put("base_url", server.baseUrl)
        SPUtils.getInstance().put("qiniu_up_host", server.baseUrl + "qiniu")
        SPUtils.getInstance().put("download_host", server.baseUrl)
        return server
    }

    /**
     * Runs the main thread one task at a time until the condition holds: an idle would also run an
     * animation that has started (a recording's ring, say) to its end, and the clock with it.
     */
    fun stepUntil(condition: () -> Boolean) {
        // Must be the paused-looper shadow: runOneTask and nextScheduledTaskTime belong to that
        // mode.
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // A nextScheduledTaskTime of zero means nothing is queued. The loop then sleeps 10 ms
            // so other threads can post their answers, rather than spinning.
            if (looper.nextScheduledTaskTime == Duration.ZERO) Thread.sleep(10) else looper.runOneTask()
        }
    }

    /** The microphone hears a voice 0.8 as loud as the speech stand-ins' clear voice (RMS 2400 of 3000), in real time. */
    fun voice() = ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
        // Emits 16-bit mono PCM at 16 kHz. For example, 3200 bytes are 1600 samples: 100 ms of
        // sound, so the thread sleeps 3200 / 32 = 100 ms before returning.
        override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
            Thread.sleep(sizeInBytes / 32L)
            for (i in 0 until sizeInBytes / 2) {
                // A square wave of period 20 samples, 10 high and 10 low. Every sample has
                // magnitude 2400, so its RMS is exactly 2400.
                val sample = if (i % 20 < 10) 2400 else -2400
                // Written little-endian, low byte first. For example, -2400 is 0xF6A0, stored as
                // 0xA0 then 0xF6.
                audioData[offsetInBytes + 2 * i] = sample.toByte()
                audioData[offsetInBytes + 2 * i + 1] = (sample shr 8).toByte()
            }
            // Rounds the count down to whole samples: a request of 3201 bytes fills and reports
            // 3200.
            return sizeInBytes / 2 * 2
        }
    })

    /** Runs the main thread until the condition holds: requests answer on other threads. */
    fun waitFor(condition: () -> Boolean) {
        // Ten seconds of wall-clock time. After that, check throws IllegalStateException with
        // "timed out" and fails the test.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each round runs whatever the main looper has ready, then sleeps 10 ms so that
            // answers from network threads can be posted before the next check.
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    /**
     * Public so that tests can set routes up without a full install. install() calls it first.
     */
    fun registerRoutes(app: Application) {
        // The route classes must sit in a directory on disk, not inside a jar, for toURI to give a
        // listable File. A file X.class there becomes com.alibaba.android.arouter.routes.X.
        val tables = File(AppHost::class.java.classLoader!!.getResource(ROUTES)!!.toURI())
            .list()!!.map { ROUTES.replace('/', '.') + "." + it.removeSuffix(".class") }.toSet()
        // commit() writes synchronously, so the set is already stored when LogisticsCenter.init
        // reads the cache on the next line.
        app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
            .putStringSet("ROUTER_MAP", tables).commit()
        LogisticsCenter.init(app, DefaultPoolExecutor.getInstance())
        // afterInit is not public, so it is reached by reflection. It runs the step ARouter's own
        // init runs once LogisticsCenter.init has loaded the tables.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit")
            .apply { isAccessible = true }.invoke(null)
    }

    /** Whether the view is shown with its whole height inside its window, high enough to tap (48dp). */
    fun insideWindow(view: View): Boolean {
        // at[1] is the view's top edge in window coordinates, so a view scrolled above the window
        // has a negative value.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // The 1 px slack absorbs rounding of dp to pixels. At density 2.625, 48dp is 126 px, so a
        // view 125 px high still passes.
        return view.isShown && at[1] >= 0 && at[1] + view.height <= view.rootView.height && view.height >= 48 * view.resources.displayMetrics.density - 1
    }

    /** The texts a person sees in a window, top to bottom. */
    fun visibleTexts(view: View): List<String> = when {
        // A hidden view hides its whole subtree, since isShown checks every ancestor.
        !view.isShown -> emptyList()
        // EditTexts and Buttons are TextViews too, so typed text and button labels are included.
        // Blank texts are dropped.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        // Depth-first in child order, so a group's texts come out in the order its children were
        // added.
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
