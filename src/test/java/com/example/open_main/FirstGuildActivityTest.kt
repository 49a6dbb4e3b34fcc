/*
 * Checks the first-run guide under Robolectric: it builds FirstGuildActivity, lays out its
 * ViewPager2 so each page gets bound, and checks which taps start LoginActivity. The first page's
 * skip button starts it, a tap on the first page's body does not, and a tap anywhere on the last
 * of the three pages does. AppHost registers its routes on the application before each test.
 */
package com.example.open_main

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.example.host.AppHost
import com.example.login.activity.LoginActivity
import com.example.main.R
import com.example.open_main.activity.FirstGuildActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FirstGuildActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = AppHost.registerRoutes(app)

    /**
     * Jumps to the page without animation, then measures, lays out and drains the main looper so
     * the pager's inner RecyclerView binds that position. ViewPager2's first child is that
     * RecyclerView, and the !! fails the test if the page was never bound.
     */
    private fun page(pager: ViewPager2, index: Int): RecyclerView.ViewHolder {
        pager.setCurrentItem(index, false)
        pager.measure(1080, 1920)
        pager.layout(0, 0, 1080, 1920)
        ShadowLooper.idleMainLooper()
        return (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(index)!!
    }

    @Test
    fun threePagesThenSkipOrTheLastPageOpenLogin() {
        val guide = Robolectric.buildActivity(FirstGuildActivity::class.java).setup().get()
        val pager = guide.findViewById<ViewPager2>(R.id.activity_first_page)
        assertEquals(3, pager.adapter!!.itemCount)

        val first = page(pager, 0).itemView
        assertEquals("专项练习", first.findViewById<TextView>(R.id.big_title).text.toString())
        first.performClick()
        // Robolectric's nextStartedActivity removes the intent it returns from the queue, so each
        // check here only sees activities started since the one before.
        assertEquals(null, shadowOf(app).nextStartedActivity)
        first.findViewById<TextView>(R.id.jump_btn).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // Index 2 is the last of the three pages, and on it the whole item view is the click
        // target.
        page(pager, 2).itemView.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
