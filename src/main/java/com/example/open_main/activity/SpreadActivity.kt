/*
 * Shows a promotion card (avatar, name, phone, tip text and a QR code image) from data that
 * SpreadPresent delivers through showData, and lets the user share it as a picture. initView
 * attaches the presenter and asks for the data. The share button hides the back and share
 * controls, captures the card layout on a worker thread, saves it as a PNG and then dismisses a
 * wait dialog. That dialog's dismiss listener opens the share sheet, but only once a saved file
 * path has been written.
 */
package com.example.open_main.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.example.common.core.BaseActivity
import com.example.common.util.FileUtils
import com.example.common.util.ImageUtil
import com.example.common.util.ShareUtil
import com.example.main.R
import com.example.open_main.bean.TuiGuangBean
import com.example.open_main.presenter.SpreadPresent
import com.example.open_main.view.SpreadView
import com.kongzue.dialog.v3.WaitDialog
import com.ruffian.library.widget.RTextView

import kotlin.concurrent.thread

class SpreadActivity : BaseActivity(), SpreadView {
    override fun getLayoutId(): Int =
            R.layout.activity_spread
    /**
     * Created and attached in initView before the data request, so showData can be called back on
     * this view.
     */
    private lateinit var spreadPresent: SpreadPresent
    override fun initView() {
        setTranslateStatusBar()
        spreadPresent = SpreadPresent()
        spreadPresent.attachView(this)
        spreadPresent.getTuiGuang()
    }

    override fun initListener() {
        findViewById<FrameLayout>(R.id.frame_back).setOnClickListener {
            finish()
        }
        findViewById<RTextView>(R.id.share_code).setOnClickListener {
            // Hide the controls so they don't appear in the screenshot
            findViewById<ImageView>(R.id.iv_back).visibility = View.INVISIBLE
            findViewById<RTextView>(R.id.share_code).visibility = View.INVISIBLE
            // Stays empty until the screenshot is saved, so the dismiss listener skips sharing if
            // the dialog is cancelled before the file exists.
            var path = ""
            val waitdia = WaitDialog.build(this)
                .setMessage("请稍候")
                .setCancelable(true)
                .setOnDismissListener {  if (path.isNotEmpty()) ShareUtil.showShare(null,"","","",path ,"",true)}
            // The dialog stays up until doDismiss is called at the end of the worker thread.
            waitdia.showNoAutoDismiss()
            thread {
                val spead_bg = findViewById<LinearLayout>(R.id.spead_bg)
                val mybmap = ImageUtil.myShot(spead_bg)
                // The controls are restored as soon as the bitmap has been captured, which happens
                // before the file is written.
                runOnUiThread {
                    findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
                    findViewById<RTextView>(R.id.share_code).visibility = View.VISIBLE
                }

                 // Path must be assigned before doDismiss so the dismiss listener sees the real
                 // path; each capture gets a time-stamped name, so repeated shares do not
                 // overwrite each other.
                 path = ImageUtil.saveToSD(mybmap,FileUtils.getImageDir(),"syjy"+System.currentTimeMillis()+".png")
                waitdia.doDismiss()
            }


        }
    }

    override fun showData(data: TuiGuangBean.Data) {
        Glide.with(this).load(data.avatar).into(findViewById<ImageView>(R.id.user_ico))
        findViewById<TextView>(R.id.user_name).text = data.realname
        findViewById<TextView>(R.id.user_phone).text = data.telephone
        findViewById<TextView>(R.id.tips).text = data.generalizeName
         // The QR image is decoded at this pixel size in both dimensions, giving a square bitmap
         // that matches the dp_117 dimension.
         var size = resources.getDimensionPixelSize(R.dimen.dp_117)
        Glide.with(this).load(data.generalizeCode).override(size,size).into(findViewById<ImageView>(R.id.iv_qr_code))
    }
    override fun showLoding(msg: String) {
    }

    override fun showerr(err: String) {
    }

    override fun destoryData() {
    }

    override fun hideLoding() {
    }
}
