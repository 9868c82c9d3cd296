/*
 * Loads the messages with another user through MaijiaXiaoxiPresenter and pages them through
 * StatusActivity's list. The first page replaces the adapter's data, and later pages are appended.
 */
package com.teldador.teldador.activity

import com.teldador.teldador.R
import com.teldador.teldador.adapter.MaijiaXiaoxiAdapter
import com.teldador.teldador.bean.xiaoxi.Xiaoxi
import com.teldador.teldador.mvp.contract.MaijiaXiaoxiContract
import com.teldador.teldador.mvp.presenter.MaijiaXiaoxiPresenter

/** The conversation with the user "touid" (the "type" extra is not needed by the request). */
class MaijiaXiaoxiActivity : StatusActivity(), MaijiaXiaoxiContract.View {

    private val mPresenter by lazy { MaijiaXiaoxiPresenter() }
    private val mAdapter by lazy { MaijiaXiaoxiAdapter(this, arrayListOf(), R.layout.item_maijia_xiaoxi) }

    override fun layoutId(): Int = R.layout.activity_xiaoxi

    override fun initData() {
        mPresenter.attachView(this)
    }

    override fun initView() {
        initToolbar("对话")
        initList(mAdapter) { mPresenter.loadMoreData() }
    }

    override fun start() {
        // Without a "touid" extra, the request goes out with 0.
        user.run { mPresenter.requestMaijiaxiaoxi(uid, password, intent.getIntExtra("touid", 0)) }
    }

    override fun setMaijiaxiaoxi(list: ArrayList<Xiaoxi>) {
        firstLoaded(list)
        mAdapter.replaceData(list)
    }

    override fun setMoreMaijiaxiaoxi(list: ArrayList<Xiaoxi>) {
        // An empty page is not appended, because moreLoaded has already toasted it as the end.
        if (moreLoaded(list)) mAdapter.addData(list)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
