/*
 * Shows a category list beside a three-column product grid, both filled by TypePresenter replies
 * through TypeContract.View. initView attaches the presenter, asks for products of the current
 * typeId and wires pull-to-refresh, item clicks and scroll paging, while lazyLoad asks for the
 * categories. The replies land in setTypeData, setShangpinData and setMoreData, which swap or
 * append adapter data and clear the paging flag. The loading flag allows the full-screen loading
 * view only until a refresh, a category click or a product reply sets it, and loadingMore blocks a
 * second page request until a reply arrives.
 */
package com.teldador.teldador.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.header.MaterialHeader
import com.teldador.teldador.R
import com.teldador.teldador.activity.ShangpinViewActivity
import com.teldador.teldador.adapter.ShangpinListAdapter
import com.teldador.teldador.adapter.TypeAdapter
import com.teldador.teldador.base.BaseFragment
import com.teldador.teldador.bean.BannerBean
import com.teldador.teldador.bean.shop.ShangpinBean
import com.teldador.teldador.bean.shop.ShoptypeBean
import com.teldador.teldador.mvp.contract.TypeContract
import com.teldador.teldador.mvp.presenter.TypePresenter
import com.teldador.teldador.net.exception.ErrorStatus
import com.teldador.teldador.showToast
import kotlinx.android.synthetic.main.fragment_nice.*

class ShopTypeFragment: BaseFragment(), TypeContract.View {

    private var shangpinList = arrayListOf<ShangpinBean>()
    private var typeList = arrayListOf<ShoptypeBean>()
    private var materialHeader: MaterialHeader? = null
    // Nothing sets this back to false, so once it is true, showLoading never covers the list
    // again.
    private var loading = false
    // Category id sent with every product request; it stays 0 until a category is clicked.
    private var typeId = 0

    private val mPresenter by lazy { TypePresenter() }
    // Built on first use with activity!!, so both adapters must first be touched while the
    // fragment is attached; setTypeData later hands this one new lists through replaceData.
    private val mAdapterType: TypeAdapter by lazy { TypeAdapter(activity!!, typeList, R.layout.item_type) }
    private val mAdapter: ShangpinListAdapter by lazy { ShangpinListAdapter(activity!!, shangpinList, R.layout.item_shop) }

    // Attached at construction. It is detached when the view goes, so no reply reaches views that
    // are gone, and initView attaches it again before its first request for each new view.
    init {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_nice

    override fun initView() {
        mPresenter.attachView(this)
        mPresenter.requestShangpinData("",typeId,15)
        mRefreshLayout.setEnableRefresh(true)//启用下拉刷新
        mRefreshLayout.setOnRefreshListener {
            //下拉刷新回调
            loading = true
            // typeId is set on type click, so a refresh reloads the current type from the start.
            mPresenter.requestShangpinData("",typeId,15)
        }
        materialHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        materialHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.red ,R.color.black)//设置全局主题颜色
        mAdapter.setOnItemClickListener(object: ShangpinListAdapter.ShangpinItemClickListener {
            override fun onItemClick(view: View, item: ShangpinBean, position: Int) {
                println("点击了${item.name}")
                val intent = Intent(activity, ShangpinViewActivity::class.java)
                // The whole item goes into the Intent along with its id, so the item class must be
                // storable as an extra, either Serializable or Parcelable.
                intent.putExtra("shangpin", item).putExtra("id", item.id)
                activity!!.startActivity(intent)
            }
        });
        mAdapterType.setOnItemClickListener(object: TypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, item: ShoptypeBean, position: Int) {
                println("点击了${item.name}")
                loading = true
                typeId = item.id
                mPresenter.requestShangpinData("",item.id,15)
                // Passes the field, which setTypeData points at the latest category list, so the
                // position matches the rows the adapter shows.
                mAdapterType.setSelectedPosition(position, typeList)

            }
        })
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // GridLayoutManager extends LinearLayoutManager, so the cast below works for the
                // grid set in setShangpinData. For example, with 30 items a page request fires
                // when position 29 is visible and the scroll state changes.
                val totalItemCount = mRecyclerView.layoutManager!!.getItemCount() //获取总数
                val lastVisibleItem =
                    (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() //获取最后可见元素位置，布局如果是多列就返回最后一列的负责移动的那一列的位置
                if (!loadingMore && lastVisibleItem == totalItemCount - 1) { //等于刚好能只全部看完一页，再往上滑一个像素都没有
                    // Set before the request so further scroll events send no second request;
                    // setMoreData and setShangpinData clear it.
                    loadingMore = true
                    mPresenter.loadMoreData()
                }
            }
        })

        mLayoutStatusView = multipleStatusView //初始化多种状态的view

    }

    // Categories load here, apart from the product request sent in initView, so either reply may
    // arrive first.
    override fun lazyLoad() {
        mPresenter.requestTypeData()
    }

    override fun setBannerData(bannerlist: ArrayList<BannerBean>) {

    }

    override fun setTypeData(typelist: ArrayList<ShoptypeBean>) {
        // An empty list still reaches the adapter below and clears any categories shown.
        if(typelist.size < 1){
            showToast(this,"暂时没有分类数据")
        }

        // The layout manager and adapter are assigned on every reply, not once in initView.
        mRecyclerViewType.layoutManager = LinearLayoutManager(activity)
        mRecyclerViewType.adapter = mAdapterType
        typeList = typelist
        mAdapterType.replaceData(typelist)
    }

    override fun setShangpinData(shangpinlist: ArrayList<ShangpinBean>) {
        mLayoutStatusView?.showContent()

        if(shangpinlist.size < 1){
            showToast(this,"暂时没有数据")
        }
        // Three columns; a new GridLayoutManager is made on each reply, including refreshes and
        // category changes.
        mRecyclerView.layoutManager = GridLayoutManager(activity, 3)
        mRecyclerView.adapter = mAdapter
        // This reply replaces the whole list, so a new page request may start.
        loadingMore = false
        mAdapter.replaceData(shangpinlist)
        mRefreshLayout.finishRefresh()// 完成刷新

        // Marks the first load as done; later requests show no full-screen loading view.
        loading = true
    }

    private var loadingMore = false //标记是否正在加载更多

    override fun setMoreData(itemList: ArrayList<ShangpinBean>) {
        loadingMore = false
        if (itemList.size > 0) {
            // The field then holds only this page, while addData appends it to the items the grid
            // already shows.
            shangpinList = itemList
            mAdapter.addData(itemList)
        } else {
            showToast(this,"没有更多数据！")
        }
    }

    override fun showLoading() {
        if(!loading) {
            loading = false
            mLayoutStatusView?.showLoading()
        }
    }

    override fun dismissLoading() {
        multipleStatusView.showContent()
    }

    // A network failure gets its own no-network view, and any other code gets the generic error
    // view, each shown after a toast with the message.
    override fun showError(errorMsg: String, errorCode: Int) {
        showToast(this,errorMsg)
        if (errorCode == ErrorStatus.NETWORK_ERROR) { //根据返回的错误码展示不同的失败界面
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.detachView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached here as well as in onDestroyView, so detachView can run twice
        // for one fragment.
        mPresenter.detachView()
    }

    companion object
}
