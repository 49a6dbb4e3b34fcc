/*
 * Checks under Robolectric that each bottom tab of MainActivity shows its fragment, and that every
 * activity declared in the manifest can be built and set up. everyScreenOpens reads the activities
 * from the package manager and starts each with one shared bundle of extras. It collects failures
 * instead of stopping at the first one, so a single assertion lists every screen that threw, each
 * with a short cause line from problem.
 */
package com.example.open_main

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.RadioButton
import com.example.host.AppHost
import com.example.main.R
import com.example.open_main.activity.MainActivity
import com.example.open_main.fragment.ExamFragment
import com.example.open_main.fragment.ExerciseFragment
import com.example.open_main.fragment.HomeFragment
import com.example.open_main.fragment.MyClassFragment
import com.example.open_main.modules.mine.MineFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The main screen's tabs, and every screen of the manifest opening as the app starts it. */
@RunWith(RobolectricTestRunner::class)
class MainScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = AppHost.install(app)

    @After
    fun tearDown() = server.stop()

    /**
     * Walks down to the deepest cause and reports its type, the first 160 characters of its
     * message and the first stack frame in com.example code.
     */
    private fun problem(e: Throwable): String {
        var cause = e
        // The identity check stops the walk at a cause that refers to itself.
        while (cause.cause != null && cause.cause !== cause) cause = cause.cause!!
        // The root cause's own frames are searched before the outer exception's.
        val frame = (cause.stackTrace + e.stackTrace).firstOrNull { it.className.startsWith("com.example") }
        return "${cause.javaClass.simpleName}: ${cause.message?.take(160)} @ $frame"
    }

    @Test
    fun eachTabOfTheMainScreenShowsItsPage() {
        // Built directly with a plain intent and no login.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        val pages = mapOf(R.id.exercise_btn to ExerciseFragment::class.java, R.id.job_btn to MyClassFragment::class.java,
            R.id.exam_btn to ExamFragment::class.java, R.id.my_btn to MineFragment::class.java, R.id.home_btn to HomeFragment::class.java)
        for ((tab, page) in pages) {
            main.findViewById<RadioButton>(tab).performClick()
            // Runs the fragment switch the click posted before the current fragment is checked.
            ShadowLooper.idleMainLooper()
            assertEquals(page, main.currentFragment.javaClass)
            assertTrue(main.currentFragment.isVisible)
        }
    }

    /** What the app's screens are started with, one value for each name they read. */
    private val extras = android.os.Bundle().apply {
        // Every name gets the string 1, so screens reading any of these extras find a value. phone
        // and imgRes get values of their own types.
        for (name in listOf("title", "name", "testQuestionOneId", "tutorialId", "classificationFourId", "classificationTwoId",
                "classificationThreeId", "testPaperId", "paperId", "unitId", "videoUrl", "videoName")) putString(name, "1")
        putString("phone", "13800000001")
        putInt("imgRes", R.mipmap.identity_privilege)
    }

    @Test
    fun everyScreenOpens() {
        val failures = mutableListOf<String>()
        // GET_ACTIVITIES fills the activities array with the manifest's declared activities.
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        for (info in activities) {
            try {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(info.name) as Class<Activity>
                Robolectric.buildActivity(type, Intent(app, type).putExtras(extras)).setup()
                // Advances the main looper by 100 ms of simulated time, so work posted during
                // creation runs inside the try and any exception it throws is recorded.
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            } catch (e: Throwable) {
                failures += info.name.substringAfterLast('.') + " " + problem(e)
            }
        }
        // Comparing with an empty list puts every failure line into the assertion message.
        assertEquals(emptyList<String>(), failures)
    }
}
