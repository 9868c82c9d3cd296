/*
 * Shows a live-stream list in a pull-to-refresh, two-column grid whose first position spans the
 * full width, with banners passed to the adapter on each full load. initView asks the presenter
 * only for banners, and setBannerData stores them before requesting the list, which setZhiboList
 * writes into the adapter together with the banners. Pulling down requests the list again, and
 * stopping a scroll at the bottom asks the presenter for the next page, which setZhiboListMore
 * appends. The loadingMore flag links the scroll listener with the result and error callbacks, so
 * no new page is requested while one is pending. Tapping an item opens ZhiboViewActivity with that
 * item's id and its JSON form.
 */
package com.teldador.teldador.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.teldador.teldador.R
import com.teldador.teldador.activity.ZhiboViewActivity
import com.teldador.teldador.adapter.ZhibolistBannerAdapter
import com.teldador.teldador.base.BaseViewPageFragment
import com.teldador.teldador.bean.BannerBean
import com.teldador.teldador.bean.zhibo.ZhiboBean
import com.teldador.teldador.mvp.contract.ZhiboListContract
import com.teldador.teldador.mvp.presenter.ZhiboListPresenter
import com.teldador.teldador.net.exception.ErrorStatus
import com.teldador.teldador.showToast
import kotlinx.android.synthetic.main.fragment_zhiboview_banner.*
import java.util.ArrayList

class ZhiboListBannerFragment : BaseViewPageFragment(), ZhiboListContract.View {

    /**
     * Sent with every list request, and nothing in this class changes it from 0.
     */
    private var categoryId = 0
    private var title: String? = null
    /**
     * Starts empty and is only ever assigned non-null lists, which is what lets setZhiboList use
     * banners!! safely.
     */
    private var banners: ArrayList<BannerBean>? = ArrayList()
    private var refreshing = false // 是否下拉刷新
    private var refreshHeader: MaterialHeader? = null
    /**
     * Set when the scroll listener requests a page, and cleared by setZhiboList, setZhiboListMore
     * and showError.
     */
    private var loadingMore = false
    private var zhiboList = ArrayList<ZhiboBean>()


    private val presenter : ZhiboListPresenter by lazy {
        ZhiboListPresenter()
    }
    // 创建adapter对象
    private val adapter: ZhibolistBannerAdapter by lazy {
        // activity!! means the adapter must first be used while the fragment is attached, which
        // initView is.
        ZhibolistBannerAdapter(activity!!, zhiboList)
    }


    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(
            activity!!,
            LinearLayoutManager.VERTICAL, false
        )
    }

    init {
        // The view is attached when the fragment is constructed, before initView sends the first
        // request, and onDestroy detaches it.
        presenter.attachView(this)
    }

    /**
     * 是否可以进行下拉刷新
     *
     * @return true 在最顶部
     */
    override fun checkCanDoRefresh(): Boolean {

        // canScrollVertically(-1) is false only when the list cannot move further up, so refresh
        // starts only at the top.
        return !mRecyclerView.canScrollVertically(-1)
    }

    override fun dismissLoading() {
        multipleStatusView.showContent()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_zhiboview_banner
    }

    override fun initView() {
        // Only banners are requested here, and the first list request follows from setBannerData.
        presenter.requestBannerData(6,0,0)


        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // This flag makes showLoading skip the full-page loading view while the refresh
                // header already shows progress.
                refreshing = true
                presenter.requestZhiboList(0, 0, "", "", categoryId)
            }
        })
        // The nullable cast allows a missing header, but any header that is not a MaterialHeader
        // would throw here.
        refreshHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        refreshHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(
            R.color.google_blue,
            R.color.google_red
        )

        mRecyclerView.adapter = adapter
        var gridLayoutManager = GridLayoutManager(activity, 2)
        // 第一项占满两列
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 0) {
                    2
                } else {
                    1
                }
            }
        }
        mRecyclerView.layoutManager = gridLayoutManager
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        //添加滑动监听
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                //在新的状态下，RecyclerView已经停止滚动了
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    val visibleItemCount = mRecyclerView.childCount
                    val totalItemCount = mRecyclerView.layoutManager!!.itemCount
                    // The cast works because GridLayoutManager extends LinearLayoutManager.
                    val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager
                    val firstVisiblePostion = layoutManager.findFirstVisibleItemPosition()
                    // For example, if the first visible position is 7 and there are 5 attached
                    // children with 12 items in all, 7 + 5 = 12, so the list counts as scrolled to
                    // the bottom.
                    if (visibleItemCount + firstVisiblePostion == totalItemCount) {
                        //滑动到底部
                        if (!loadingMore) {
                            loadingMore = true
                            presenter.loadMoreData()
                        }

                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val position = layoutManager.findFirstVisibleItemPosition()
                if (position != 0 && position != RecyclerView.NO_POSITION) {
                    adapter?.getDataList()!!.size
                }
            }
        })

        adapter.setOnItemClickListener(object : ZhibolistBannerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, item: ZhiboBean, position: Int) {
                println("点击了" + item.name)
                // The item is passed both as its id and as its full JSON, produced by Gson, under
                // the extras "id" and "zhiboJson".
                startActivity(
                    Intent(context, ZhiboViewActivity::class.java)
                        .putExtra("id", item.id)
                        .putExtra("zhiboJson", Gson().toJson(item))
                )
            }
        })
        // setEmptyView and showLoading reach the status view through this reference.
        mLayoutStatusView = multipleStatusView

    }

    override fun lazyLoad() {

    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * The list is first requested only after banners arrive, so that it shows them. Until then
     * banners is empty, so a list loaded by a refresh after a failed banner request has none.
     */
    override fun setBannerData(bannerlist: ArrayList<BannerBean>) {
        banners = bannerlist
        presenter.requestZhiboList(0, 0, "", "", categoryId)
    }

    override fun setEmptyView() {
        mLayoutStatusView?.showEmpty()
    }

    override fun setZhiboList(itemList: ArrayList<ZhiboBean>) {
        // An empty result still clears the adapter below, so the user sees an empty list along
        // with the toast.
        if (itemList.size < 1) {
            showToast("暂时没有数据")
        }
        loadingMore = false
        // A full load (first or pull-to-refresh) replaces the list; only setZhiboListMore appends.
        adapter?.getDataList()?.clear()
        adapter?.addItemData(itemList)
        adapter?.setBannerCount(banners!!.size)
        adapter?.setBannerData(banners!!)
        // This ends the pull indicator whether the load came from a pull or from the first
        // request.
        mRefreshLayout.finishRefresh()
        refreshing = true

    }

    override fun setZhiboListMore(itemList: ArrayList<ZhiboBean>) {
        loadingMore = false
        // Pages are appended without clearing, and the banners stay as set by the last full load.
        adapter?.addItemData(itemList)
    }

    override fun showError(errorMsg: String, status: Int) {
        // A failed page or refresh lets the next scroll to the bottom or pull try again.
        loadingMore = false
        mRefreshLayout.finishRefresh()
        showToast(errorMsg)
        // A network failure gets its own no-network view, and every other status shows the generic
        // error view.
        if (status == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
    }

    override fun showLoading() {
        if (!refreshing) {
            refreshing = false
            mLayoutStatusView?.showLoading()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun updateData() {

    }

    companion object {
        /**
         * title is stored on the instance, not in the bundle, so the arguments stay empty.
         */
        fun newInstance(title: String): ZhiboListBannerFragment {
            val fragment = ZhiboListBannerFragment()
            val bundle = Bundle()
            fragment.setArguments(bundle)
            fragment.title = title
            return fragment
        }
    }

}
