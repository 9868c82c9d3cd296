/*
 * Shows a list of entries for the logged-in user, fetched through WodefollowPresenter, with
 * pull-to-refresh and load-more. initView reads the user's uid and password from the application,
 * attaches the presenter, sends the first request, and wires up the refresh layout, list and click
 * handler. The presenter then reports back through showLoading, dismissLoading, showError,
 * setWodefollowlistData and setMoreData. The dataLoaded flag is shared by the refresh listener,
 * showLoading and setWodefollowlistData. The presenter must be attached before any request, and it
 * is detached in onDestroy.
 */
package com.teldador.teldador.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.classic.common.MultipleStatusView
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.teldador.teldador.MyApplication
import com.teldador.teldador.R
import com.teldador.teldador.adapter.RuzhulistAdapter
import com.teldador.teldador.base.BaseActivity
import com.teldador.teldador.bean.ruzhu.RuzhuListBean
import com.teldador.teldador.bean.ruzhu.RuzhuViewBean
import com.teldador.teldador.mvp.contract.WodefollowViewContract
import com.teldador.teldador.mvp.presenter.WodefollowPresenter
import com.teldador.teldador.net.exception.ErrorStatus
import com.teldador.teldador.net.exception.ExceptionHandle
import com.teldador.teldador.showToast
import com.teldador.teldador.utils.StatusBarUtil

class WodefollowActivity :BaseActivity(),WodefollowViewContract.View {
    override fun start() {

    }

    private val mPresenter: WodefollowPresenter by lazy { WodefollowPresenter() }

    lateinit var appData : MyApplication

    private var uid: Long = 0
    private var password : String = ""

    /**
     * Backing list handed to the adapter at creation; setNewInstance later swaps in the response's
     * own list.
     */
    private val itemList: ArrayList<RuzhuViewBean.Ruzhuview> = arrayListOf()

    /**
     * Once true, either after a pull-to-refresh starts or after data arrives, showLoading no
     * longer shows the full-screen loading view.
     */
    private var dataLoaded: Boolean = false

    private var refreshHeader: MaterialHeader? = null

    private var loadingMore: Boolean = false

    private var title: String? = null

    private val mAdapter by lazy { RuzhulistAdapter(R.layout.item_ruzhu, itemList) }

    override fun initData() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_wodefollow
    }


    @SuppressLint("SetTextI18n")
    override fun initView() {

        //默认状态栏字体颜色为黑色
        StatusBarUtil.darkMode(this)
        //指定为防止状态栏障眼法

        StatusBarUtil.setPaddingSmart(this, findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        // When the extra is absent, title stays null and the header TextView shows no text.
        if (intent.getSerializableExtra("mTitle") != null) {
            val serializableExtra = intent.getSerializableExtra("mTitle")
            title = serializableExtra as String
        }

        findViewById<TextView>(R.id.tv_header_title).text = title

        appData = application as MyApplication

        // The !! throws if getUserInfo() returns null.
        uid = appData.getUserInfo()!!.uid
        password = appData.getUserInfo()!!.password


        mPresenter.attachView(this)

        // First load, sent before the refresh and list listeners are attached below.
        mPresenter.requestWodefollowlistData(uid, password)

        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)
        // Setting dataLoaded before the request keeps the status view hidden, so only the refresh
        // header animates during a pull-to-refresh.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener { _ ->
            dataLoaded = true
            mPresenter.requestWodefollowlistData(uid, password)
        }

        refreshHeader = findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).refreshHeader as MaterialHeader?
        refreshHeader?.setShowBezierWave(true)

        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setPrimaryColorsId(R.color.refresh_wave, R.color.refresh_progress)
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter

        // Opens the detail screen with the tapped item's id passed as "ruzhu_id".
        mAdapter.setOnItemClickListener { adapter, _, position ->
            startActivity(
                Intent(this@WodefollowActivity, RuzhuViewActivity::class.java)
                    .putExtra("ruzhu_id", (adapter as RuzhulistAdapter).data[position].id)
            )
            overridePendingTransition(R.anim.page_enter, R.anim.page_exit)
        }

        // Paging is left to the presenter, which returns the next page through setMoreData.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            loadingMore = true
            mPresenter.loadMoreData()
        }

        // showLoading reaches the status view through this field with a safe call, so it does
        // nothing while the field is null.
        mLayoutStatusView = findViewById<MultipleStatusView>(R.id.multipleStatusView)

    }

    override fun showLoading() {
        if (!dataLoaded) {
            dataLoaded = false
            mLayoutStatusView?.showLoading()
        }
    }

    override fun dismissLoading() {
        findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()

    }

    /**
     * The toast text comes from ExceptionHandle.errorMsg, not msg; only NETWORK_ERROR shows the
     * no-network view, and every other code shows the generic error view.
     */
    override fun showError(msg: String, code: Int) {
        showToast(this, ExceptionHandle.errorMsg)
        if (code == ErrorStatus.NETWORK_ERROR) {
            findViewById<MultipleStatusView>(R.id.multipleStatusView).showNoNetwork()
        } else {
            findViewById<MultipleStatusView>(R.id.multipleStatusView).showError()
        }
    }

    /**
     * Replaces the whole list rather than appending, ends the refresh animation, and marks data as
     * loaded.
     */
    override fun setWodefollowlistData(ruzhuListBean: RuzhuListBean) {
        mAdapter.setNewInstance(ruzhuListBean.data)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
        dataLoaded = true
    }


    /**
     * The parameter shadows the itemList field. A non-empty page is appended and load-more is
     * re-armed; an empty page calls loadMoreEnd, so no further pages are requested.
     */
    override fun setMoreData(itemList: ArrayList<RuzhuViewBean.Ruzhuview>) {
        if (itemList.size > 0) {
            mAdapter.addData(itemList)
            mAdapter.loadMoreModule.loadMoreComplete()
        } else {
            mAdapter.loadMoreModule.loadMoreEnd()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
