/*
 * Shows a QR image loaded with Glide and lets the user share a screenshot of the page. Tapping
 * share hides the back icon, the share button and the title, then shows a cancelable wait dialog.
 * A worker thread captures the spead_bg layout, puts the controls back on the UI thread, saves the
 * bitmap as a PNG in the image directory and closes the dialog. The dialog's dismiss listener then
 * passes the saved file path to ShareUtil. The local path string is the only state shared between
 * the worker thread and that listener.
 */
package com.example.open_main.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.example.common.core.BaseActivity
import com.example.common.util.FileUtils
import com.example.common.util.ImageUtil
import com.example.common.util.ShareUtil
import com.example.main.R
import com.kongzue.dialog.v3.WaitDialog
import com.ruffian.library.widget.RTextView
import kotlin.concurrent.thread

class FocusUsActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_focus_us

    override fun initView() {
        setTranslateStatusBar()
        findViewById<FrameLayout>(R.id.frame_back).setOnClickListener {
            finish()
        }
        // The host comes from the setting download_host in place of the file server's; unset, the file server's.
        Glide.with(this).load("https://files.example/up1369188595633623040.jpg"
            .replaceFirst("https://files.example/", SPUtils.getInstance().getString("download_host", "https://files.example/")))
            .into(findViewById<ImageView>(R.id.iv_qr_code))
    }

    override fun destoryData() {
    }

    override fun initListener() {
        super.initListener()
        findViewById<RTextView>(R.id.share_code).setOnClickListener {
            // Hide the controls so they do not appear in the screenshot
            findViewById<ImageView>(R.id.iv_back).visibility = View.INVISIBLE
            findViewById<RTextView>(R.id.share_code).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.title_view).visibility = View.INVISIBLE
            // Stays empty until the worker thread assigns the saved file path, so an empty value
            // tells the dismiss listener there is nothing to share.
            var path = ""
            // The share sheet opens from the dismiss listener, so it fires however the dialog
            // closes; cancelling early shares nothing.
            var waitdia = WaitDialog.build(this).setMessage("请稍候").setCancelable(true)
                .setOnDismissListener {
                    if (path.isNotEmpty()) {
                        ShareUtil.showShare(
                            null,
                            "",
                            "",
                            "",
                            path, "", true
                        )
                    }
                }
            // The dialog stays open until the worker calls doDismiss or the user cancels it, so
            // the share happens only after the save finishes.
            waitdia.showNoAutoDismiss()
            thread {
                // The capture runs while the three controls are still hidden. Restoring them is
                // posted to the UI thread because Android views may only be changed on the main
                // thread.
                val srceenShot = ImageUtil.myShot(findViewById<ConstraintLayout>(R.id.spead_bg))
                runOnUiThread {
                    findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
                    findViewById<RTextView>(R.id.share_code).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.title_view).visibility = View.VISIBLE
                }

                val filePath = FileUtils.getImageDir();
                // The file name is "syjy" followed by the current time in milliseconds and ".png",
                // so files from separate taps get different names.
                val filename = "syjy" + System.currentTimeMillis() + ".png"
                path = ImageUtil.saveToSD(srceenShot, filePath, filename);
                // Called after path is assigned, so the dismiss listener sees the saved path.
                waitdia.doDismiss()
            }
        }
    }
}
