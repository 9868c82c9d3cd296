/*
 * Drives one merchant page from three presenters that all report to this activity.
 * RuzhuViewPresenter fills the header and the category line, MainPresenter supplies banners, and
 * RuzhuZixunPresenter supplies the news. The adapter holds both the banner row and the news. The
 * first results replace its items, and later pages from the scroll listener are appended. All
 * three presenters are attached in initData and detached in onDestroy.
 */
package com.teldador.teldador.activity

import android.content.Intent
import android.view.View
import com.teldador.teldador.R
import com.teldador.teldador.adapter.TuijianzixunlistAdapter
import com.teldador.teldador.bean.BannerBean
import com.teldador.teldador.bean.ruzhu.RuzhuViewBean
import com.teldador.teldador.bean.zixun.XingwenBean
import com.teldador.teldador.bean.zixun.ZixunCatBean
import com.teldador.teldador.mvp.contract.MainContract
import com.teldador.teldador.mvp.contract.RuzhuViewContract
import com.teldador.teldador.mvp.contract.RuzhuZixunContract
import com.teldador.teldador.mvp.presenter.MainPresenter
import com.teldador.teldador.mvp.presenter.RuzhuViewPresenter
import com.teldador.teldador.mvp.presenter.RuzhuZixunPresenter
import com.teldador.teldador.showToast
import kotlinx.android.synthetic.main.activity_ruzhu_view.*

/**
 * A merchant (extra "ruzhu_id", Int): its name, intro, follow state and the news categories, above
 * its news, paged as the list reaches its end, with a banner row on top.
 */
class RuzhuViewActivity : StatusActivity(), RuzhuViewContract.View, RuzhuZixunContract.View, MainContract.View {

    private val ruzhuPresenter by lazy { RuzhuViewPresenter() }
    private val zixunPresenter by lazy { RuzhuZixunPresenter() }
    private val bannerPresenter by lazy { MainPresenter() }
    private val adapter by lazy { TuijianzixunlistAdapter(this, ArrayList()) }

    override fun layoutId(): Int = R.layout.activity_ruzhu_view

    override fun initData() {
        ruzhuPresenter.attachView(this)
        zixunPresenter.attachView(this)
        bannerPresenter.attachView(this)
    }

    override fun initView() {
        initToolbar()
        // An empty banner list is set before the list is attached, so the adapter already has one
        // before any banner response arrives.
        adapter.setBannerList(ArrayList())
        adapter.setItemClickListener(object : TuijianzixunlistAdapter.OnItemClickListener {
            override fun onItemClick(view: View, data: XingwenBean.Data, position: Int) {
                // Each news row opens its article by its aid.
                startActivity(Intent(this@RuzhuViewActivity, XingwenViewActivity::class.java).putExtra("aid", data.aid))
            }
        })
        initList(adapter) { zixunPresenter.loadMoreData() }
    }

    override fun start() {
        val ruzhuId = intent.getIntExtra("ruzhu_id", 0)
        // The user's uid goes with the merchant request; a guest sends 0.
        ruzhuPresenter.loadRuzhuView(ruzhuId, user.uid)
        ruzhuPresenter.getRuzhuCatData()
        bannerPresenter.requestBannerData(2, 0, 0)
        zixunPresenter.requestZixunlistData(ruzhuId)
    }

    override fun setRuzhuView(bean: RuzhuViewBean) {
        val ruzhu = bean.ruzhuview
        // A null merchant means the request failed: only the message is shown, and the header
        // stays unfilled.
        if (ruzhu == null) {
            showToast(bean.tishi)
            return
        }
        tv_header_title.text = ruzhu.jiancheng
        tv_jianjie.text = ruzhu.jianjie
        // Example: follow 1 and zixun_count 12 give "已关注 · 资讯 12". Any follow value other than 1
        // reads as not followed.
        tv_follow.text = (if (ruzhu.follow == 1) "已关注" else "未关注") + " · 资讯 " + ruzhu.zixun_count
    }

    override fun showRuzhuCat(list: ArrayList<ZixunCatBean>) {
        // An empty category list leaves the line blank.
        tv_cats.text = list.joinToString("  ") { it.name }
    }

    override fun setBannerData(bannerlist: ArrayList<BannerBean>) {
        adapter.setBannerList(bannerlist)
        // Only position 0, where the banner row sits, is redrawn.
        adapter.notifyItemChanged(0)
    }

    override fun setZixunlistData(bean: XingwenBean) {
        adapter.replaceData(bean.data)
        // Here the data is replaced before firstLoaded checks it, so an empty first page still
        // shows the empty state.
        firstLoaded(bean.data)
    }

    override fun setMoreData(itemList: ArrayList<XingwenBean.Data>) {
        if (moreLoaded(itemList)) adapter.addItems(itemList)
    }

    override fun onDestroy() {
        super.onDestroy()
        ruzhuPresenter.detachView()
        zixunPresenter.detachView()
        bannerPresenter.detachView()
    }
}
