/*
 * Shows the app's version name and wires this screen's entries to other screens. One entry opens
 * FocusUsActivity, but only after storage read and write permissions are granted. Another opens
 * LogOffActivity. Two more route through ARouter to "/login/TextActivity", each with its own title
 * extra.
 */
package com.example.open_main.activity

import android.Manifest
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.example.common.core.BaseActivity
import com.example.main.R
import com.permissionx.guolindev.PermissionX

class AboutUsActivity : BaseActivity() {
    private val layoutId: Int = R.layout.activity_about_us
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
        setDefaultStatusBar()
        val ver = findViewById<TextView>(R.id.tv_version)
        // AppUtils reads the version name from the installed package, so the label follows the
        // build rather than a fixed string.
        ver.text = AppUtils.getAppVersionName()
    }

    override fun initListener() {

        findViewById<TextView>(R.id.tv_tencent_number).setOnClickListener {
            PermissionX.init(this)
                .permissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        // Reached only when every requested permission is granted. If any
                        // permission is denied, a toast is shown and the user stays on this
                        // screen.
                        val intent = Intent()
                        intent.setClass(this, FocusUsActivity::class.java)
                        startActivity(intent)
                    } else {
                        Toast.makeText(this, "请同意相关权限！", Toast.LENGTH_SHORT).show()
                    }
                }
        }
        findViewById<LinearLayout>(R.id.zhuxiao_btn).setOnClickListener {
            val intent = Intent()
            intent.setClass(this, LogOffActivity::class.java)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.service_text).setOnClickListener {
            // Both text entries use the same route and differ only in the title extra passed
            // along.
            ARouter.getInstance().build("/login/TextActivity").withString("title","服务协议").navigation()
        }
        findViewById<LinearLayout>(R.id.ll_privacy).setOnClickListener {
            ARouter.getInstance().build("/login/TextActivity").withString("title","隐私政策").navigation()
        }
    }

    override fun destoryData() {
    }

}
