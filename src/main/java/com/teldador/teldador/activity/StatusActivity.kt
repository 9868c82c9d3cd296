package com.teldador.teldador.activity

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.teldador.teldador.MyApplication
import com.teldador.teldador.R
import com.teldador.teldador.base.BaseActivity
import com.teldador.teldador.base.IBaseView
import com.teldador.teldador.bean.UserInfo
import com.teldador.teldador.bean.shop.JiaoyiBean
import com.teldador.teldador.showToast
import com.teldador.teldador.utils.Tools

/**
 * Base of the screens-b activities: loading shown on mLayoutStatusView, errors toasted, the
 * toolbar's back button, and a list (R.id.mRecyclerView) that pages when scrolled to its end.
 */
abstract class StatusActivity : BaseActivity(), IBaseView {

    /** Set while a next page is requested; cleared by [firstLoaded], [moreLoaded] and errors. */
    private var loadingMore = false

    /** The logged-in user, or a guest (uid 0). */
    protected val user: UserInfo
        get() = (application as MyApplication).getUserInfo() ?: UserInfo()

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        mLayoutStatusView?.showContent()
    }

    override fun showError(msg: String, errorCode: Int) {
        loadingMore = false
        mLayoutStatusView?.showContent()
        showToast(msg)
    }

    protected fun initToolbar(title: String? = null) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        title?.let { toolbar.title = it }
        toolbar.setNavigationOnClickListener { finish() }
    }

    protected fun initList(adapter: RecyclerView.Adapter<*>, manager: RecyclerView.LayoutManager = LinearLayoutManager(this),
                           loadMore: () -> Unit) {
        mLayoutStatusView = findViewById(R.id.multipleStatusView)
        val list = findViewById<RecyclerView>(R.id.mRecyclerView)
        list.layoutManager = manager
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (!loadingMore && newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    loadingMore = true
                    loadMore()
                }
            }
        })
    }

    protected fun firstLoaded(list: List<*>) {
        loadingMore = false
        if (list.isEmpty()) mLayoutStatusView?.showEmpty()
    }

    /** Returns whether [more] has items; an empty page is toasted as the end of the list. */
    protected fun moreLoaded(more: List<*>): Boolean {
        loadingMore = false
        if (more.isEmpty()) showToast("没有更多数据！")
        return more.isNotEmpty()
    }
}

/** The daizhifu, daifahuo and daishouhuo flags of the checked filter tab (all 0 for rb_all). */
fun jiaoyiFilter(checkedId: Int) = intArrayOf(if (checkedId == R.id.rb_daizhifu) 1 else 0,
        if (checkedId == R.id.rb_daifahuo) 1 else 0, if (checkedId == R.id.rb_daishouhuo) 1 else 0)

/** An order as text: id, time, other party, goods, amounts and states. */
fun jiaoyiText(j: JiaoyiBean): String {
    val zhuangtai = if (j.status != 0) "交易已关闭" else (if (j.zhifu == 1) "已支付" else "待支付") +
            (if (j.fahuo == 1) "  已发货：${j.kuaidiname} ${j.kuaididanhao}" else "  未发货") +
            (if (j.shouhuo == 1) "  已收货" else "  未收货")
    return "交易id：${j.id}  ${Tools.getDatetimeToString(j.addtime * 1000L)}\n${j.nickname}\n" +
            j.jiaoyi_shangpin_list.joinToString("") { "${it.shangpin.name}  ${it.shangpin.jine}元 × ${it.shuliang}${it.shangpin.danwei}\n" } +
            "金额：${j.jine}元  快递费：${j.kuaidifei}元\n$zhuangtai"
}
