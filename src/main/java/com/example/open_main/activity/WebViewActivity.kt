/*
 * Shows one web page in a WebView with JavaScript on, and steps back through the page history
 * before leaving the screen.
 */
package com.example.open_main.activity

import android.webkit.WebView
import android.webkit.WebViewClient
import com.example.common.core.BaseActivity
import com.example.main.R

/**
 * In-app browser for banner links: shows the page at the "url" extra under the "title" extra.
 */
class WebViewActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_web_view

    override fun initView() {
        setDefaultStatusBar()
        initTitle(intent.getStringExtra("title") ?: "")
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        // With a WebViewClient set, links load inside this WebView instead of being handed to
        // another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.web_view)
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun destoryData() {}
}
