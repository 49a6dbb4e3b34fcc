/*
 * Shows a document page whose header and content both depend on the "title" extra. initView puts
 * the title in the header and passes it to a TextContentPresent. The presenter answers through the
 * TextContentView callback showText, which loads the returned HTML into a WebView. The presenter
 * is attached before getTextContent runs, so the callback has a view to reach. The loading and
 * error callbacks do nothing here.
 */
package com.example.login.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.example.common.core.BaseActivity
import com.example.login.R
import com.example.login.presenter.TextContentPresent
import com.example.login.view.TextContentView

@Route(path = "/login/TextActivity")
class TextActivity : BaseActivity(), TextContentView {

    private lateinit var textContentPresent: TextContentPresent

    override fun getLayoutId(): Int {
        return R.layout.activity_text
    }

    override fun destoryData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }

    override fun initView() {

        // The !! throws if the activity is started without a "title" extra; SplashActivity's links
        // always pass one.
        findViewById<TextView>(R.id.titile).text = intent.getStringExtra("title")!!

        textContentPresent = TextContentPresent()
        textContentPresent.attachView(this)
        textContentPresent.getTextContent(intent.getStringExtra("title")!!)

    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
    }

    override fun showText(contentText: String) {
        // LOAD_NO_CACHE makes the WebView ignore its cache and load resources afresh.
        findViewById<WebView>(R.id.text_content).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        findViewById<WebView>(R.id.text_content).settings.defaultTextEncodingName = "UTF -8"
        // loadDataWithBaseURL takes contentText literally as UTF-8 HTML, so it needs no percent-encoding.
        findViewById<WebView>(R.id.text_content).loadDataWithBaseURL(null, contentText, "text/html", "UTF-8", null)
    }

    override fun showLoding(msg: String) {

    }

    override fun hideLoding() {

    }

    override fun showerr(err: String) {

    }
}
