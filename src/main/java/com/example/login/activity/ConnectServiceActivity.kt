/*
 * Shows a service contact screen with a QR image and share text, and lets the user share a
 * snapshot of it. On setup a presenter is created, attached to this activity as its view, and
 * asked for service info, which comes back through showInfo. The share button requests storage
 * permissions, then opens a wait dialog, captures the spead_bg layout as a bitmap on a worker
 * thread and saves it as a PNG. Dismissing the dialog is what triggers the share, using the saved
 * file path.
 */
package com.example.login.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.example.common.core.BaseActivity
import com.example.common.util.FileUtils
import com.example.common.util.ImageUtil
import com.example.common.util.ShareUtil
import com.example.login.R
import com.example.login.bean.ServiceInfoBean
import com.example.login.presenter.ConnectServicePresent
import com.example.login.view.ConnectServiceView
import com.kongzue.dialog.v3.WaitDialog
import com.permissionx.guolindev.PermissionX
import kotlinx.android.synthetic.main.activity_connect_service.*
import kotlin.concurrent.thread

@Route(path = "/login/ConnectServiceActivity")
class ConnectServiceActivity: BaseActivity(), ConnectServiceView {

    private lateinit var connectServicePresent: ConnectServicePresent

    override fun getLayoutId(): Int {
        return R.layout.activity_connect_service
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslateStatusBar()
    }

    override fun initListener() {
        super.initListener()
        iv_back.setOnClickListener {
            this.finish()
        }
        share_code.setOnClickListener {
            PermissionX.init(this)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request { allGranted, grantedList, deniedList ->
                    iv_back.visibility = View.INVISIBLE
                    // The dismiss listener captures this variable, and the worker thread assigns
                    // it before calling doDismiss, so the share sees the saved file's path.
                    var path=""
                    // Sharing happens in the dismiss listener rather than on the worker thread, so
                    // it runs only after the dialog closes.
                    var waitdia= WaitDialog.build(this).setMessage("请稍候").setCancelable(true).setOnDismissListener {
                        ShareUtil.showShare(null,"","","",path,"",true)
                    }
                    waitdia.showNoAutoDismiss()
                    thread {
                        // The capture and file write run off the UI thread while the dialog stays
                        // open.
                        var saveView =  findViewById<LinearLayout>(R.id.spead_bg)
                        var bit =ImageUtil.myShot(saveView)
                        // Visibility changes must run on the UI thread, and iv_back stays hidden
                        // until the bitmap has been taken.
                        runOnUiThread {
                            iv_back.visibility = View.VISIBLE
                            share_code.visibility = View.VISIBLE
                        }
                        // The name is "syjy" plus the current epoch millis, e.g. syjy123456.png,
                        // so each share writes a new file.
                        path =  ImageUtil.saveToSD(bit,FileUtils.getImageDir(),"syjy${System.currentTimeMillis()}.png")
                        // Must come after saveToSD so the listener reads the assigned path.
                        waitdia.doDismiss()
                    }
                }
        }
    }

    override fun initView() {
        connectServicePresent = ConnectServicePresent()
        // attachView comes before getServiceInfo so the result can be delivered back through
        // showInfo.
        connectServicePresent.attachView(this)
        connectServicePresent.getServiceInfo()

    }

    override fun showInfo(data: ServiceInfoBean) {
        Glide.with(this).load(data.data.imgUrl).into(qr_code)
        service_phone.setText(data.data.shareText.toString())
    }

    override fun destoryData() {

    }


    override fun showLoding(msg: String) {

    }

    override fun hideLoding() {

    }

    override fun showerr(err: String) {

    }
}
