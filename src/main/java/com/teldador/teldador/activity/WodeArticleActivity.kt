/*
 * Lists the user's published articles page by page. initData attaches the presenter before start
 * sends the first request. That reply replaces every row, while replies to loadMoreData are
 * appended. onDestroy detaches the presenter after the activity's own teardown.
 */
package com.teldador.teldador.activity

import com.teldador.teldador.R
import com.teldador.teldador.adapter.TushuoAdapter
import com.teldador.teldador.bean.zixun.XingwenBean
import com.teldador.teldador.mvp.contract.WodeArticleViewContract
import com.teldador.teldador.mvp.presenter.WodeArticlePresenter

/** The logged-in user's articles; a row opens XingwenViewActivity (TushuoAdapter does it). */
class WodeArticleActivity : StatusActivity(), WodeArticleViewContract.View {

    private val presenter by lazy { WodeArticlePresenter() }
    private val adapter by lazy { TushuoAdapter(this, ArrayList()) }

    override fun layoutId(): Int = R.layout.activity_wode_article

    override fun initData() {
        presenter.attachView(this)
    }

    override fun initView() {
        initToolbar()
        initList(adapter) { presenter.loadMoreData() }
    }

    override fun start() {
        // The first page is requested with the stored user's uid and password; the literal first
        // argument is passed as it stands.
        presenter.requestWodeArticlelistData("fabu", user.uid, user.password)
    }

    override fun setWodeArticlelistData(bean: XingwenBean) {
        adapter.replaceData(bean.data)
        firstLoaded(bean.data)
    }

    override fun setMoreData(itemList: ArrayList<XingwenBean.Data>) {
        // A later page is appended only when moreLoaded accepts it, so a rejected page leaves the
        // rows unchanged.
        if (moreLoaded(itemList)) adapter.addItems(itemList)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
