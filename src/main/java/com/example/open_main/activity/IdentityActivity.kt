/*
 * Shows a single full-screen image whose drawable resource id the caller passes in the "imgRes"
 * extra, with a back button that closes the screen.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.widget.ImageView
import com.example.common.core.BaseActivity
import com.example.main.R

/**
 * 身份特权查看
 */
class IdentityActivity : BaseActivity()  {

    override fun getLayoutId(): Int {
        return R.layout.identity_privilege_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslateStatusBar(false)
    }

    override fun initListener() {
        super.initListener()

        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
    }

    override fun initView() {
         // The value is a drawable resource id, not a URL, and it is -1 when the extra is absent.
         val url = intent.getIntExtra("imgRes",-1)
         findViewById<ImageView>(R.id.identity_bg).setImageResource(url)

    }

    override fun destoryData() {



    }
}
