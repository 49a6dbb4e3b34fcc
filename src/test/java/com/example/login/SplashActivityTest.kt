/*
 * Checks the first screen the app shows. On a first launch, a consent dialog appears; agreeing
 * stores a first-login flag and opens the guide, while rejecting closes the app and leaves the
 * flag unset. The dialog's two agreement links each open a text screen. Once the flag is set and
 * no token is stored, the splash screen goes straight to login. Each test instance installs a
 * fresh app, so preferences start empty.
 */
package com.example.login

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.example.host.AppHost
import com.example.login.activity.LoginActivity
import com.example.login.activity.SplashActivity
import com.example.login.activity.TextActivity
import com.example.main.R
import com.example.open_main.activity.FirstGuildActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * install() clears stored preferences, so FIRST_LOGIN and the token start unset in every test.
     */
    private val server = AppHost.install(app)

    @After
    fun tearDown() = server.stop()

    /**
     * No Intent is passed, so the splash screen starts from the default one Robolectric builds for
     * it.
     */
    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * Reads starts made through the application context, where the guide is started from.
     */
    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun firstLaunchAsksConsentAndAgreeOpensTheGuide() {
        val splash = launch()
        // The consent dialog is already showing once setup() returns, since no looper run happens
        // in between.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(R.id.content).text.contains("《隐私政策》"))

        dialog.findViewById<TextView>(R.id.tv_agree).performClick()

        // Agreeing stores 1. An absent value reads as the default 0, which the next test relies
        // on.
        assertEquals(1, SPUtils.getInstance().getInt("FIRST_LOGIN", 0))
        assertEquals(FirstGuildActivity::class.java.name, nextStarted()!!.component!!.className)
        assertFalse(dialog.isShowing)
        // The splash screen finishes itself after starting the guide, so back does not return to
        // it.
        assertTrue(splash.isFinishing)
    }

    @Test
    fun rejectFinishesAndAsksAgainNextTime() {
        val splash = launch()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_reject).performClick()

        assertTrue(splash.isFinishing)
        // Rejecting stores nothing, so the flag still reads as its default.
        assertEquals(0, SPUtils.getInstance().getInt("FIRST_LOGIN", 0))
        launch()
        // The second launch's dialog is now the latest one, and it asks for consent again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun agreementLinksOpenTheirTexts() {
        val splash = launch()
        val content = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.content)
        val text = content.text as Spanned
        // The spans come back in text order. Each click starts TextActivity from the splash
        // screen, and that Intent is consumed before the next span is clicked.
        val titles = text.getSpans(0, text.length, ClickableSpan::class.java).map {
            it.onClick(content)
            shadowOf(splash).nextStartedActivity.also {
                assertEquals(TextActivity::class.java.name, it.component!!.className)
            }.getStringExtra("title")
        }
        // Two links, in the order the consent text mentions them.
        assertEquals(listOf("服务协议", "隐私政策"), titles)
    }

    @Test
    fun laterLaunchWithoutTokenGoesToLogin() {
        // Marks consent as given earlier. The token stays empty from install().
        SPUtils.getInstance().put("FIRST_LOGIN", 1)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        // No consent dialog is built, so there is no latest dialog at all.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
