package com.teldador.teldador.activity

import com.teldador.teldador.R

/** An article (extra "aid", Long), shown as the server's page index/xingwenview?aid=. */
class XingwenViewActivity : WebLiuLanActivity() {

    override fun pageTitle(): String = "资讯详情"

    override fun pageUrl(): String =
        getString(R.string.server_url) + "index/xingwenview?aid=" + intent.getLongExtra("aid", 0)
}
