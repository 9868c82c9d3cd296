package com.teldador.teldador.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.teldador.teldador.MyApplication
import com.teldador.teldador.R
import com.teldador.teldador.adapter.TushuoAdapter
import com.teldador.teldador.base.BaseActivity
import com.teldador.teldador.bean.zixun.XingwenBean
import com.teldador.teldador.mvp.contract.WodeArticleViewContract
import com.teldador.teldador.mvp.presenter.WodeArticlePresenter
import com.teldador.teldador.net.exception.ErrorStatus
import com.teldador.teldador.showToast
import kotlinx.android.synthetic.main.activity_wode_article.*

/** The logged-in user's articles; a row opens XingwenViewActivity (TushuoAdapter does it). */
class WodeArticleActivity : BaseActivity(), WodeArticleViewContract.View {

    private val presenter by lazy { WodeArticlePresenter() }
    private val adapter by lazy { TushuoAdapter(this, ArrayList()) }

    override fun layoutId(): Int = R.layout.activity_wode_article

    override fun initData() {
        presenter.attachView(this)
    }

    override fun initView() {
        toolbar.setNavigationOnClickListener { finish() }
        mLayoutStatusView = multipleStatusView
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
        mRecyclerView.onScrollEnd { presenter.loadMoreData() }
    }

    override fun start() {
        val user = (application as MyApplication).getUserInfo()
        presenter.requestWodeArticlelistData("fabu", user?.uid ?: 0, user?.password ?: "")
    }

    override fun setWodeArticlelistData(bean: XingwenBean) {
        adapter.replaceData(bean.data)
        if (bean.data.isEmpty()) mLayoutStatusView?.showEmpty()
    }

    override fun setMoreData(itemList: ArrayList<XingwenBean.Data>) {
        adapter.addItems(itemList)
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        mLayoutStatusView?.showContent()
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
        if (errorCode == ErrorStatus.NETWORK_ERROR) mLayoutStatusView?.showNoNetwork() else mLayoutStatusView?.showError()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}

/** Calls [load] each time the list comes to rest at its end (the paging lists' load-more). */
internal fun RecyclerView.onScrollEnd(load: () -> Unit) = addOnScrollListener(object : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) load()
    }
})
