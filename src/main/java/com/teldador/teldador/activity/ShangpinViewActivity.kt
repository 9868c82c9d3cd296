/*
 * Shows one good and offers add to cart and buy now. initData reads the id and an optional passed
 * bean before initView, so the page can be drawn at once. start() then asks ShangpinViewPresenter
 * for the current data. A successful answer replaces shangpin and redraws the page through show.
 */
package com.teldador.teldador.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.teldador.teldador.R
import com.teldador.teldador.bean.ResBean
import com.teldador.teldador.bean.shop.ShangpinBean
import com.teldador.teldador.bean.shop.ShangpinViewRes
import com.teldador.teldador.glide.GlideApp
import com.teldador.teldador.mvp.contract.ShangpinViewContract
import com.teldador.teldador.mvp.presenter.ShangpinViewPresenter
import com.teldador.teldador.showToast

/** One good ("id", shown at once from "shangpin" when given): add to cart or buy now. */
class ShangpinViewActivity : StatusActivity(), ShangpinViewContract.View {

    private val mPresenter by lazy { ShangpinViewPresenter() }
    /**
     * Null until a bean is passed or loaded; buy now does nothing while it is null.
     */
    private var shangpin: ShangpinBean? = null
    private var id = 0

    override fun layoutId(): Int = R.layout.activity_shangpin_view

    override fun initData() {
        mPresenter.attachView(this)
        id = intent.getIntExtra("id", 0)
        shangpin = intent.getSerializableExtra("shangpin") as ShangpinBean?
    }

    override fun initView() {
        initToolbar()
        shangpin?.let { show(it) }
        findViewById<View>(R.id.btn_add_cart).setOnClickListener {
            // The cart request uses the id from the intent, so it works even before the good has
            // loaded.
            user.run { mPresenter.requestAddShopCart(uid.toInt(), password, id) }
        }
        findViewById<View>(R.id.btn_goumai).setOnClickListener {
            // The buy screen gets the newest bean: the loaded one if the request has succeeded,
            // otherwise the passed one.
            shangpin?.let { startActivity(Intent(this, LijigoumaiActivity::class.java).putExtra("find", it)) }
        }
    }

    override fun start() {
        mPresenter.requestShangpinFind(id)
    }

    override fun setShangpinFind(res: ShangpinViewRes) {
        val find = res.find
        // On failure the page keeps whatever the passed bean showed, if one was given.
        if (find == null) {
            showToast(res.tishi)
        } else {
            shangpin = find
            show(find)
        }
    }

    override fun setAddShopCart(res: ResBean) {
        showToast(res.tishi)
    }

    private fun show(s: ShangpinBean) {
        findViewById<TextView>(R.id.tv_name).text = s.name
        findViewById<TextView>(R.id.tv_jine).text = "价格：${s.jine}元"
        // Stock and unit are joined with no space, e.g. 5 and 件 give "库存：5件".
        findViewById<TextView>(R.id.tv_kucun).text = "库存：${s.kucun}${s.danwei}"
        // baoyou 1 shows free shipping; any other value shows yunfei, e.g. 8 gives "运费：8元".
        findViewById<TextView>(R.id.tv_kuaidifei).text = if (s.baoyou == 1) "运费：包邮" else "运费：${s.yunfei}元"
        findViewById<TextView>(R.id.tv_maijianickname).text = "卖家：${s.nickname}"
        GlideApp.with(this).load(s.pic).centerCrop().placeholder(R.mipmap.goods_place)
                .into(findViewById<ImageView>(R.id.iv_pic))
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
