/*
 * Home screen that loads its content through a fixed chain of presenter calls and then shows
 * everything in one list. The refresh gesture restarts the same chain from the banner request.
 * Each result callback stores its list and asks for the next one; the discount callback builds a
 * fresh `ShouyeAdapter` from all five stored lists. The `contentShown` flag decides whether
 * `showLoading` may swap the screen to the loading view. The search field hands a trimmed keyword
 * to `GoToUtils`.
 */
package com.teldador.teldador.fragment

import android.content.Context
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.teldador.teldador.R
import com.teldador.teldador.adapter.ShouyeAdapter
import com.teldador.teldador.base.BaseFragment
import com.teldador.teldador.bean.BannerBean
import com.teldador.teldador.bean.shop.ShangpinBean
import com.teldador.teldador.bean.shop.ShoptypeBean
import com.teldador.teldador.mvp.contract.ShouyeContract
import com.teldador.teldador.mvp.presenter.ShouyePresenter
import com.teldador.teldador.net.exception.ErrorStatus
import com.teldador.teldador.showToast
import com.teldador.teldador.utils.GoToUtils
import com.teldador.teldador.utils.StatusBarUtil
import com.teldador.teldador.view.ClearEditText
import kotlinx.android.synthetic.main.fragment_shouye.*
import java.text.SimpleDateFormat
import java.util.Locale

class ShouyeFragment : BaseFragment(), ShouyeContract.View{
    override fun getLayoutId(): Int { return R.layout.fragment_shouye }
    private var titles: ArrayList<String>? = null
    /**
     * Attached in `initView` before any request and detached in `onDestroy`.
     */
    private val mPresenter: ShouyePresenter by lazy { ShouyePresenter() }
    private var adapter: ShouyeAdapter? =null
    private val linearLayoutManager by lazy { }
    private val simpleDateFormat: SimpleDateFormat by lazy { SimpleDateFormat("- MMM. dd, 'Brunch' -", Locale.ENGLISH) }


    private var refreshHeader: MaterialHeader? = null

    companion object {}

    /**
     * Ends the pull-to-refresh animation once the presenter stops loading.
     */
    override fun dismissLoading() {
        if (mRefreshLayout != null) { mRefreshLayout.finishRefresh() }
    }

    override fun initView() {
        mPresenter.attachView(this)
        // Starts the chain with the banner request; `setBannerData` continues it.
        mPresenter.requestBannerData(1,0, 0 )

        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Setting the flag before re-requesting keeps `showLoading` from replacing the
                // visible list with the loading view during a refresh.
                contentShown = true
                mPresenter.requestBannerData(1,0, 0 )
            }
        })
        refreshHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        refreshHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.color_white, R.color.color_white)

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val childCount = mRecyclerView.childCount
                    val lastPosition = mRecyclerView.layoutManager!!.itemCount
                    val lastVisiblePosition = (mRecyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() + childCount
                }
            }
        })



        // From here on, `showLoading`, `showError` and `showContent` all act on
        // `multipleStatusView`.
        mLayoutStatusView = multipleStatusView
        StatusBarUtil.darkMode(activity!!)
        StatusBarUtil.setPaddingSmart(activity!!, toolbar)

        // Only the search action reads the field. A keyword of only spaces becomes empty after
        // `trim` and gets the prompt toast. The keyboard is hidden for every action, and returning
        // false leaves the action unconsumed.
        et_search_view.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard()
                val keyword = et_search_view.text.toString().trim()
                if (keyword.isEmpty()) {
                    showToast("请输入你感兴趣的关键词")
                } else {
                    goToSearch(keyword)
                }
            }
            hideKeyboard()
            false
        }


        hideKeyboard()
    }

    override fun lazyLoad() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here rather than in `onDestroyView` means a result can arrive after the view
        // is gone, which `setZhekouData` guards against.
        mPresenter.detachView()
    }
    private var banners : ArrayList<BannerBean>? = null
    private var shopTypes : ArrayList<ShoptypeBean>? = null
    private var hotItems :ArrayList<ShangpinBean> ?= null
    private var jingpinItems : ArrayList<ShangpinBean> ?= null
    private var discountItems : ArrayList<ShangpinBean> ?= null

    // Each result requests the next list; the adapter is built once the last one arrives.
    override fun setBannerData(bannerlist: ArrayList<BannerBean>) {
        banners = bannerlist
        mPresenter.requestTypeData()
    }
    override fun setTypeData(typelist: ArrayList<ShoptypeBean>) {
        shopTypes = typelist
        // The label and the numbers 0 and 6 are passed through unchanged; the next two steps
        // follow the same pattern.
        mPresenter.requestRemaiData("热卖","",0,6)
    }

    override fun setRemaiData(remailist: ArrayList<ShangpinBean>) {
        hotItems = remailist
        mPresenter.requestJingpinData("精品","",0,6)
    }
    override fun setJingpinData(jingpinlist: ArrayList<ShangpinBean>) {
        jingpinItems = jingpinlist
        mPresenter.requestZhekouData("折扣","",0,6)
    }

        /**
         * Final step of the chain, run once per load or refresh.
         */
        override fun setZhekouData(zhekoulist: ArrayList<ShangpinBean>) {
            // The view may already be destroyed when this late result arrives; without this check,
            // building the adapter would touch missing views.
            if (mRecyclerView == null) {
                return
            }
            // Rebuilt on each call, so a refresh never grows the list; it always holds six
            // identical entries.
            titles = ArrayList();
            titles!!.add("娱乐头版"); titles!!.add("娱乐头版"); titles!!.add("娱乐头版");
            titles!!.add("娱乐头版"); titles!!.add("娱乐头版"); titles!!.add("娱乐头版");
            discountItems = zhekoulist
            mLayoutStatusView?.showContent()
            adapter = ShouyeAdapter(activity!!, titles!!)
            // These non-null assertions hold only because each earlier callback stores its list
            // before requesting the next one. If a step fails, the chain stops and this method is
            // never reached.
            adapter?.onPageSelected(banners!!.size)
            adapter?.setBannerList(banners!!)
            adapter?.setTypeList(shopTypes!!)
            adapter?.setRemaiList(hotItems!!)
            adapter?.setJingpinList(jingpinItems!!)
            adapter?.setZhekouList(discountItems!!)
            mRecyclerView.adapter = adapter
            // The adapter, layout manager and animator are all replaced on every refresh.
            mRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            mRecyclerView.itemAnimator = DefaultItemAnimator()
            contentShown = true
    }

    /**
     * False until the first list is shown. It becomes true either there or when a refresh starts.
     */
    private var contentShown = false

    /**
     * The toast always appears; only the network error code picks the no-network view.
     */
    override fun showError(msg: String, code: Int) {
        showToast(msg)
        if (code == ErrorStatus.NETWORK_ERROR) {
            mLayoutStatusView?.showNoNetwork()
        } else {
            mLayoutStatusView?.showError()
        }
    }

    override fun showLoading() {
        if (mLayoutStatusView == null) {
            return
        }
        // The loading view appears only before content has ever been shown.
        if (!contentShown) {
            contentShown = false
            mLayoutStatusView?.showLoading()
        }
    }

    fun hideKeyboard() {
        hideSoftInput(et_search_view, context!!)
    }

    fun hideSoftInput(mEditText: EditText, mContext: Context) {
        // Hides the soft keyboard using the field's window token, with no extra flags.
        val imm = mContext
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }

    private fun goToSearch(keyword: String) {
        GoToUtils.gotoSearch(activity!!, keyword, 0)
    }
}
