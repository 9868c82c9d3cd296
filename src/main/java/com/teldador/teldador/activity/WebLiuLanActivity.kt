package com.teldador.teldador.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.webkit.WebViewClient
import com.teldador.teldador.IntentExtras
import com.teldador.teldador.MainActivity
import com.teldador.teldador.R
import com.teldador.teldador.base.BaseActivity
import kotlinx.android.synthetic.main.activity_web_liulan.*

/** A web page: the address under IntentExtras.urlKey, titled by "title" (both in the Bundle). */
open class WebLiuLanActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_web_liulan

    override fun initData() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        toolbar.setNavigationOnClickListener { finish() }
        tv_header_title.text = pageTitle()
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
    }

    override fun start() {
        webView.loadUrl(pageUrl())
    }

    open fun pageTitle(): String = intent.getStringExtra("title") ?: ""

    open fun pageUrl(): String = intent.getStringExtra(IntentExtras.urlKey) ?: ""

    /** The splash ad ("qdtz" true) has finished itself, so leaving the page goes on to MainActivity. */
    override fun finish() {
        if (intent.getBooleanExtra("qdtz", false)) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        super.finish()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
