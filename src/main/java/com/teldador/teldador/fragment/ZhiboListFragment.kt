/*
 * Shows ZhiboBean items in a two-column grid, loaded through ZhiboListPresenter, with
 * pull-to-refresh, paging when scrolled to the end, and item taps that open ZhiboViewActivity. The
 * presenter answers through the View callbacks: setZhiboList replaces the contents,
 * setZhiboListMore appends a page, and showError, setEmptyView and showLoading switch the status
 * view. Two flags are shared across these callbacks: loadingMore blocks further page requests
 * until a page or an error arrives, and dataLoaded stops the full-page loading state once data has
 * arrived or a pull-refresh started. initView must run before lazyLoad's first request so that the
 * listeners and mLayoutStatusView are in place.
 */
package com.teldador.teldador.fragment

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.teldador.teldador.R
import com.teldador.teldador.activity.ZhiboViewActivity
import com.teldador.teldador.adapter.ZhiboListAdapter
import com.teldador.teldador.base.BaseFragment
import com.teldador.teldador.bean.BannerBean
import com.teldador.teldador.bean.zhibo.ZhiboBean
import com.teldador.teldador.mvp.contract.ZhiboListContract
import com.teldador.teldador.mvp.presenter.ZhiboListPresenter
import com.teldador.teldador.net.exception.ErrorStatus
import com.teldador.teldador.showToast
import kotlinx.android.synthetic.main.fragment_zhibolist.*

class ZhiboListFragment : BaseFragment(),ZhiboListContract.View{

    private var categoryId = 0

    private var dataLoaded = false
    private var refreshHeader: MaterialHeader? = null
    private var loadingMore = false
    private var zhiboList: ArrayList<ZhiboBean> = ArrayList()
    // The view is attached in init, at construction time, and detached in onDestroy.
    private val presenter by lazy {ZhiboListPresenter()}
    // The adapter is built on first use, which happens in initView, so the fragment must already
    // be attached to an activity.
    private val adapter by lazy { ZhiboListAdapter(activity!!,zhiboList,R.layout.item_zhibo) }

    init {
        presenter.attachView(this)
    }

    companion object {}

    override fun dismissLoading() {
        multipleStatusView.showContent()
    }

    override fun initView() {
        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Setting this keeps showLoading from covering the list with the full-page loading
                // state while the refresh header is already spinning.
                dataLoaded = true
                presenter.requestZhiboList(0,0,"","",categoryId)
            }
        })
        // The header is read back as a MaterialHeader so the wave can be enabled; the cast is
        // nullable, so a missing header just skips that step.
        refreshHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        refreshHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.refresh_wave,R.color.refresh_progress)
        adapter.setOnItemClickListener(object :ZhiboListAdapter.OnItemClickListener{
            override fun onItemClick(view: View, item: ZhiboBean, position: Int) {
                println("点击了" + item.name)
                // The whole item is passed as JSON next to its id.
                startActivity(Intent(context,ZhiboViewActivity::class.java).putExtra("id",item.id).putExtra("zhiboJson",Gson().toJson(item)))
            }
        })
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val totalItemCount = mRecyclerView.layoutManager!!.itemCount
                //最后一个可见的ITEM
                val lastVisibleItem: Int = (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // Paging starts when the last visible item is the final one; for example, with 10
                // items and position 9 visible, one page is requested, and further ones wait until
                // loadingMore is reset.
                if (!loadingMore && lastVisibleItem == totalItemCount - 1) {
                    loadingMore = true
                    presenter.loadMoreData()
                }
            }
        })

        // This is set last, so the status calls that go through mLayoutStatusView work only after
        // initView.
        mLayoutStatusView = multipleStatusView
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_zhibolist
    }

    override fun lazyLoad() {
        presenter.requestZhiboList(0,0,"","",categoryId)
    }
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setBannerData(bannerlist: ArrayList<BannerBean>) {
    }

    override fun setEmptyView() {
        mLayoutStatusView?.showEmpty()
    }

    override fun setZhiboList(itemList: ArrayList<ZhiboBean>) {
        mLayoutStatusView?.showContent()
        // An empty result still shows the content view and only adds a toast.
        if (itemList.size < 1) {
            showToast(this@ZhiboListFragment,"暂时没有数据")
        }
        // The grid manager and adapter are set here rather than in initView, and each full load
        // replaces them.
        mRecyclerView.layoutManager = GridLayoutManager(activity,2)
        mRecyclerView.adapter = adapter
        loadingMore = false
        adapter.setData(itemList)
        mRefreshLayout.finishRefresh()
        dataLoaded = true
    }

    override fun setZhiboListMore(itemList: ArrayList<ZhiboBean>) {
        // The flag is cleared before appending so the next scroll to the end can fetch again.
        loadingMore = false
        zhiboList = itemList
        adapter.addData(itemList)
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        // A failed page or refresh lets the next scroll to the bottom or pull try again.
        loadingMore = false
        mRefreshLayout.finishRefresh()
        showToast(this@ZhiboListFragment, errorMsg)
        // A network error shows the no-network view; any other code shows the generic error view.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
    }

    override fun showLoading() {
        // Full-page loading appears only before the first result or refresh.
        if (!dataLoaded) {
            dataLoaded = false
            mLayoutStatusView?.showLoading()
        }
    }
}
