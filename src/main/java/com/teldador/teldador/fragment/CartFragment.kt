/*
 * Shows the signed-in user's shopping cart, lets them select, delete and check out items, and
 * keeps a running total. initView, onStart and pull-to-refresh all read uid and password from the
 * application's user info and ask ShopCartPresenter for the cart. The presenter answers through
 * setShopCart, setDelShopcart, showError and showLoading. Selection state lives in the adapter and
 * is read through getSelectedItems, both for the total and for checkout. Deletes are queued in
 * deleteItems, so each delete result is matched to the oldest request still waiting.
 */
package com.teldador.teldador.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.header.MaterialHeader
import com.teldador.teldador.MyApplication
import com.teldador.teldador.R
import com.teldador.teldador.activity.CartJiesuanActivity
import com.teldador.teldador.adapter.ShopCartAdapter
import com.teldador.teldador.base.BaseFragment
import com.teldador.teldador.bean.ResBean
import com.teldador.teldador.bean.shop.ShopCartBean
import com.teldador.teldador.bean.shop.ShopCartiList
import com.teldador.teldador.mvp.contract.ShopCartContract
import com.teldador.teldador.mvp.presenter.ShopCartPresenter
import com.teldador.teldador.net.exception.ErrorStatus
import com.teldador.teldador.showToast
import kotlinx.android.synthetic.main.fragment_cart.*

class CartFragment : BaseFragment(), ShopCartContract.View {

    // Created on first access, which is the init block below, so the view is attached as soon as
    // the fragment is constructed.
    private val mPresenter by lazy { ShopCartPresenter() }
    // Requested deletes in the order they were sent, oldest first; setDelShopcart takes the head
    // item.
    private val deleteItems = ArrayList<ShopCartBean>()
    // Only the first value reaches the adapter, through its constructor; later lists arrive
    // through replaceData.
    private var cartList: ArrayList<ShopCartBean> = ArrayList()
    private var loadingMore = false
    lateinit var appData: MyApplication
    private var uid: Int = 0
    private var password: String = ""
    private var refreshHeader: MaterialHeader? = null
    // Stays false until a load succeeds or a pull-to-refresh starts; while it is false,
    // showLoading swaps in the loading view.
    private var dataLoaded = false
    // Each tap on the select-all icon or text flips this and pushes the new state into the
    // adapter.
    private var selectAll: Boolean = true


    init {//自动注册
        mPresenter.attachView(this)
    }

    // Needs activity, so it must not be touched before the fragment is attached; initView is the
    // first place that uses it.
    private val mAdapter by lazy { ShopCartAdapter(activity!!, cartList, R.layout.item_cart) }
    // Sums quantity times unit price over entries whose xuanze flag is set, e.g. 2 × 3.5 plus 1 ×
    // 10 shows "合计：17.0元"; unselected entries add nothing.
    fun updateTotal() {
        var total = 0F
        val selectedItems = mAdapter.getSelectedItems()
        for (value in selectedItems.values) {
            println("Value = $value")
            if (value.xuanze) {
                total += value.shuliang * value.item.shangpin.jine
            }
        }
        tv_heji.text = "合计：" + total + "元"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cart
    }

    override fun lazyLoad() {

    }

    override fun dismissLoading() {
        multipleStatusView.showContent()
    }

    override fun initView() {
        // getUserInfo() is asserted non-null here, so the screen throws if no user info is stored.
        appData = activity!!.application as MyApplication
        uid = appData.getUserInfo()!!.uid.toInt()
        password = appData.getUserInfo()!!.password
        mPresenter.requestShopCart(uid, password)
        mRefreshLayout.setEnableRefresh(true)

        mRefreshLayout.setOnRefreshListener { _ ->
            dataLoaded = true
            mPresenter.requestShopCart(uid, password)
        }
        //此处可以使用自定义的刷新样式
        refreshHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        refreshHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.refresh_primary, R.color.refresh_accent)//设置刷新控件颜色
        mAdapter.setHejiClickListener(object : ShopCartAdapter.OnHejiClickListener {
            override fun onHejiClick(view: View, item: ShopCartBean, position: Int) {
                println("点击了${item.shangpin.name}")
                // Called whenever a row's selection or quantity control is clicked, so the footer
                // total follows it.
                updateTotal()
            }
        })
        mAdapter.setItemClickListener(CartItemClickListener())
        mAdapter.setDelClickListener(object : ShopCartAdapter.OnDelClickListener {
            override fun onDelClick(view: View, item: ShopCartBean, position: Int) {
                println("点击了${item.shangpin.name}")
                mPresenter.delShopCart(uid, password, item.id)//删除数据库，同时删除适配器
                // setDelShopcart takes the items in this order as the delete results come back.
                deleteItems.add(item)
            }
        })

        // When scrolling settles with the last row visible, loadingMore is set; setShopCart clears
        // it again.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = mRecyclerView.layoutManager!!
                val itemCount = layoutManager.itemCount//总数量
                val lastVisibleItemPosition =
                        (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()//条目
                if (!loadingMore) {
                    if (lastVisibleItemPosition == itemCount - 1) {
                        loadingMore = true
                    }
                }
            }
        })

        //everything you want to show Content View
        mLayoutStatusView = multipleStatusView

        // Tapping the icon flips between all selected and none selected, and the icon image
        // follows the new state.
        iv_quanxuan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (selectAll) {
                    mAdapter.setSelectAllChecked(false)
                    selectAll = false
                    iv_quanxuan.setImageResource(R.drawable.ic_circle)
                } else {
                    mAdapter.setSelectAllChecked(true)
                    selectAll = true
                    iv_quanxuan.setImageResource(R.drawable.ic_circle_selected)
                }
                // Rows off screen do not bind, so the total is counted here.
                updateTotal()
            }
        })

        //全选
        tv_quanxuan.setOnClickListener(object : View.OnClickListener {
            // Does the same as tapping the icon, so the text and the icon act as one control.
            override fun onClick(view: View?) {
                if (selectAll) {
                    mAdapter.setSelectAllChecked(false)
                    selectAll = false
                    iv_quanxuan.setImageResource(R.drawable.ic_circle)
                } else {
                    mAdapter.setSelectAllChecked(true)
                    selectAll = true
                    iv_quanxuan.setImageResource(R.drawable.ic_circle_selected)
                }
                // Rows off screen do not bind, so the total is counted here.
                updateTotal()

            }
        })


        //结算
        btn_jiesuan.setOnClickListener {
            // Ends true as soon as any entry in the selection map has its xuanze flag set.
            var xuanze = false

            val selectedItems = mAdapter.getSelectedItems()
            for (value in selectedItems.values) {
                println("Value = $value")
                if (value.xuanze) {
                    xuanze = value.xuanze
                }
            }

            if (xuanze) {
                // The whole map from getSelectedItems is passed as extra "isXuanzeList", including
                // any entries whose flag is false.
                startActivity(Intent(getContext(), CartJiesuanActivity::class.java).putExtra("isXuanzeList", selectedItems))
            } else {
                // With nothing selected, the user gets a toast and no checkout screen opens.
                showToast(this, "请选择结算的商品！")
            }
        }
    }

    override fun setDelShopcart(res: ResBean) {
        // The response carries no item, so it is the one of the oldest delete still waiting; its
        // row is removed only if the server deleted it.
        val item = deleteItems.removeAt(0)
        // The position is looked up when the result arrives, because earlier removals shift the
        // rows.
        if (res.status == 1) mAdapter.removeItem(mAdapter.data.indexOf(item)) else showToast(this, res.tishi)//回调删除适配器
        // Counted here too, as an emptied cart has no last row left to bind.
        updateTotal()
    }


    override fun setShopCart(list: ShopCartiList) {
        // With status 0 the list and dataLoaded are left as they were. The refresh is finished,
        // the text is shown and the credentials are re-read.
        if (list.status == 0) {
            showToast(this, list.tishi)
            mRefreshLayout.finishRefresh()
            appData = activity!!.application as MyApplication
            uid = appData.getUserInfo()!!.uid.toInt()
            password = appData.getUserInfo()!!.password
            return
        }
        mLayoutStatusView?.showContent()
        // An empty list still falls through, so the adapter is bound and emptied instead of
        // keeping old rows.
        if (list.data.size < 1) {
            showToast(this, "暂时没有数据")
        }
        // The layout manager and adapter are set again on every successful load.
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = mAdapter
        loadingMore = false
        // cartList is kept in step with the latest server list.
        cartList = list.data
        mAdapter.replaceData(list.data)
        // Counted here too, as an empty list has no last row to bind.
        updateTotal()

        mRefreshLayout.finishRefresh()
        dataLoaded = true
    }


    // Stops the refresh spinner, then shows the no-network view for network errors and the general
    // error view otherwise.
    override fun showError(errorMsg: String, errorCode: Int) {
        showToast(this, errorMsg)
        mRefreshLayout.finishRefresh()
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
    }

    // Only the very first load shows the full loading view; refreshes and reloads after a success
    // keep the content visible.
    override fun showLoading() {
        if (!dataLoaded) {
            dataLoaded = false
            mLayoutStatusView?.showLoading()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()//防止内存泄漏
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    // Row clicks only log the product name.
    private class CartItemClickListener : ShopCartAdapter.OnItemClickListener {

        override fun onItemClick(view: View, item: ShopCartBean, position: Int) {
            println("点击了${item.shangpin.name}")
        }

    }


    // Credentials are re-read and the cart is requested each time the fragment starts, so
    // returning from another screen shows fresh data.
    override fun onStart() {
        super.onStart()
        appData = activity!!.application as MyApplication
        uid = appData.getUserInfo()!!.uid.toInt()
        password = appData.getUserInfo()!!.password
        print("start_")
        mPresenter.requestShopCart(uid, password)
    }


    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
    }

    companion object
}
