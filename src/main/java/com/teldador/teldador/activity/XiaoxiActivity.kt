/*
 * Shows the user's messages as a paged list. start asks the presenter for page 1, and that reply
 * replaces the adapter's rows. Pages loaded on scroll through loadMoreData are appended once
 * moreLoaded accepts them. The presenter is attached in initData and detached in onDestroy.
 */
package com.teldador.teldador.activity

import com.teldador.teldador.R
import com.teldador.teldador.adapter.MaijiaXiaoxiAdapter
import com.teldador.teldador.bean.xiaoxi.Xiaoxi
import com.teldador.teldador.mvp.contract.XiaoxiDataContract
import com.teldador.teldador.mvp.presenter.XiaoxiDataPresenter

/** The user's messages, page by page. */
class XiaoxiActivity : StatusActivity(), XiaoxiDataContract.View {

    private val mPresenter by lazy { XiaoxiDataPresenter() }
    private val mAdapter by lazy { MaijiaXiaoxiAdapter(this, arrayListOf(), R.layout.item_maijia_xiaoxi) }

    override fun layoutId(): Int = R.layout.activity_xiaoxi

    override fun initData() {
        mPresenter.attachView(this)
    }

    override fun initView() {
        initToolbar("我的消息")
        initList(mAdapter) { mPresenter.loadMoreData() }
    }

    override fun start() {
        // Pages are counted from 1 here, so the first request is page 1, not 0.
        user.run { mPresenter.requestXiaoxiData(uid, password, 1) }
    }

    override fun setXiaoxiList(list: ArrayList<Xiaoxi>) {
        firstLoaded(list)
        mAdapter.replaceData(list)
    }

    override fun setXiaoxiListMore(list: ArrayList<Xiaoxi>) {
        if (moreLoaded(list)) mAdapter.addData(list)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
