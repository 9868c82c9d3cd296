/*
 * Lists the buyer's orders under a filter chosen with radio tabs. The first start and every tab
 * change go through request, which turns the checked tab id into filter values with jiaoyiFilter
 * and asks the presenter for the first page, passing PAGE_COUNT (10). That reply replaces every
 * row, while pages from loadMoreData are appended. Rows are drawn by the nested JiaoyiRowAdapter.
 */
package com.teldador.teldador.activity

import android.content.Context
import android.content.Intent
import android.widget.RadioGroup
import com.teldador.teldador.R
import com.teldador.teldador.bean.shop.JiaoyiBean
import com.teldador.teldador.mvp.contract.WodeJiaoyiContract
import com.teldador.teldador.mvp.presenter.WodeJiaoyiPresenter
import com.teldador.teldador.view.recyclerview.ViewHolder
import com.teldador.teldador.view.recyclerview.adapter.CommonAdapter

/** The buyer's orders, filtered by the tabs of rg_filter; a row opens JiaoyiViewActivity. */
class WodeJiaoyiActivity : StatusActivity(), WodeJiaoyiContract.View {

    private val mPresenter by lazy { WodeJiaoyiPresenter() }
    private val mAdapter by lazy { JiaoyiRowAdapter(this, arrayListOf()) }

    override fun layoutId(): Int = R.layout.activity_wode_jiaoyi

    override fun initData() {
        mPresenter.attachView(this)
    }

    override fun initView() {
        initToolbar("我的交易")
        initList(mAdapter) { mPresenter.loadMoreData() }
        // Switching tabs sends a fresh first-page request with the new filter; it does not filter
        // the rows already shown.
        findViewById<RadioGroup>(R.id.rg_filter).setOnCheckedChangeListener { _, checkedId -> request(checkedId) }
    }

    override fun start() {
        request(R.id.rb_all)
    }

    private fun request(checkedId: Int) {
        val f = jiaoyiFilter(checkedId)
        // Only the first three filter values are sent, followed by PAGE_COUNT.
        user.run { mPresenter.requestWodeJiaoyi(uid.toInt(), password, f[0], f[1], f[2], PAGE_COUNT) }
    }

    override fun setWodeJiaoyi(list: ArrayList<JiaoyiBean>) {
        firstLoaded(list)
        // Clearing first keeps rows from a previous filter out of the new list.
        mAdapter.data.clear()
        mAdapter.data.addAll(list)
        mAdapter.notifyDataSetChanged()
    }

    override fun setMoreWodeJiaoyi(list: ArrayList<JiaoyiBean>) {
        if (moreLoaded(list)) {
            mAdapter.data.addAll(list)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private class JiaoyiRowAdapter(context: Context, list: ArrayList<JiaoyiBean>) :
            CommonAdapter<JiaoyiBean>(context, list, R.layout.item_wode_jiaoyi) {
        override fun convert(holder: ViewHolder, data: JiaoyiBean, position: Int) {
            holder.setText(R.id.tv_jiaoyi, jiaoyiText(data))
            holder.setOnItemClickListener {
                // The order's id is passed as the Int extra "id".
                mContext.startActivity(Intent(mContext, JiaoyiViewActivity::class.java).putExtra("id", data.id))
            }
        }
    }

    companion object {
        const val PAGE_COUNT = 10
    }
}
