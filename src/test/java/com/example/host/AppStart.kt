package com.example.host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import com.example.login.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The start command (README): the app as a launcher starts it, with the stand-in server running.
 * Robolectric creates MyApplication and launches SplashActivity; this prints the screen that shows and its texts, and saves it as
 * target/app-start.png. Not one of the tests: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    /**
     * Run as a JUnit test so that Robolectric builds the application and its environment. It
     * asserts nothing.
     */
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val server = AppHost.install(app)
        println("server stand-in: ${server.baseUrl}")
        // The same action and category a home-screen launcher sends, aimed at the splash screen by
        // class name.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(app, SplashActivity::class.java.name)
        // setup() runs create, start and resume, so screens started from onCreate or onResume are
        // already recorded when the loop below looks.
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        ShadowLooper.idleMainLooper()
        // follow the screens the app starts by itself, as Android would
        while (true) {
            // Starts from the application context are checked before starts from the screen.
            // nextStartedActivity removes the Intent it returns, so the loop ends once both queues
            // are empty.
            val next = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).setup().get()
            ShadowLooper.idleMainLooper()
        }
        // Only a dialog still showing counts, since getLatestDialog keeps returning one that has
        // been dismissed.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        println("screen: ${activity.javaClass.name}" + (dialog?.let { " with a dialog" } ?: ""))
        (AppHost.visibleTexts(activity.window.decorView) + (dialog?.let { AppHost.visibleTexts(it.window!!.decorView) } ?: emptyList()))
            .forEach { println("  text: $it") }
        saveScreen(activity.window.decorView, dialog?.window?.decorView, File("target/app-start.png"))
        server.stop()
    }

    /**
     * Needs NATIVE graphics mode, set on the class. Without real rendering, draw() leaves the
     * bitmap empty.
     */
    private fun saveScreen(screen: View, dialog: View?, file: File) {
        // A view that was never laid out has size zero, and createBitmap refuses zero sizes, so at
        // least 1 px is used.
        val width = screen.width.coerceAtLeast(1)
        val height = screen.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        if (dialog != null) {
            // Dims the screen behind the dialog with black at alpha 120 of 255, about 47 percent.
            canvas.drawColor(Color.argb(120, 0, 0, 0))
            canvas.save()
            // Centres the dialog. With a 1080×1920 screen and a 900×600 dialog, the offset is (90,
            // 660).
            canvas.translate(((width - dialog.width) / 2).toFloat(), ((height - dialog.height) / 2).toFloat())
            dialog.draw(canvas)
            // Undoes the translate so that later drawing would not be offset.
            canvas.restore()
        }
        // PNG is lossless, so the quality of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved: ${file.absolutePath}")
    }
}
