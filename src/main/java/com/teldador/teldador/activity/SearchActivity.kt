/*
 * Searches goods through TypePresenter and shows them in a two-column grid that pages on scroll.
 * start() requests the category names, shown as wrapping tags, and the first results for the
 * extras. search() is shared by the keyboard action, the search button and the tags, and always
 * sends the box's trimmed text with type 0.
 */
package com.teldador.teldador.activity

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.teldador.teldador.R
import com.teldador.teldador.adapter.HotKeywordsAdapter
import com.teldador.teldador.adapter.ShangpinListAdapter
import com.teldador.teldador.bean.BannerBean
import com.teldador.teldador.bean.shop.ShangpinBean
import com.teldador.teldador.bean.shop.ShoptypeBean
import com.teldador.teldador.mvp.contract.TypeContract
import com.teldador.teldador.mvp.presenter.TypePresenter
import com.teldador.teldador.showToast

/**
 * Goods by the "keywords" and "type_id" extras; a new search (box or category tag) looks in all
 * types.
 */
class SearchActivity : StatusActivity(), TypeContract.View {

    private val mPresenter by lazy { TypePresenter() }
    private val mAdapter by lazy { ShangpinListAdapter(this, arrayListOf(), R.layout.item_shop) }
    private val etSearch by lazy { findViewById<EditText>(R.id.et_search) }

    override fun layoutId(): Int = R.layout.activity_search

    override fun initData() {
        mPresenter.attachView(this)
    }

    override fun initView() {
        initToolbar()
        // A missing "keywords" extra leaves the box empty, and start() then searches with an empty
        // keyword.
        etSearch.setText(intent.getStringExtra("keywords"))
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) search() }
        }
        findViewById<View>(R.id.tv_search).setOnClickListener { search() }
        findViewById<RecyclerView>(R.id.mRecyclerViewHot).layoutManager = FlexboxLayoutManager(this)
        mAdapter.setOnItemClickListener(object : ShangpinListAdapter.ShangpinItemClickListener {
            override fun onItemClick(view: View, item: ShangpinBean, position: Int) {
                startActivity(Intent(this@SearchActivity, ShangpinViewActivity::class.java)
                        .putExtra("id", item.id).putExtra("shangpin", item))
            }
        })
        // Two columns; loadMoreData asks the presenter for the next page of the current search.
        initList(mAdapter, GridLayoutManager(this, 2)) { mPresenter.loadMoreData() }
    }

    override fun start() {
        mPresenter.requestTypeData()
        // A missing "type_id" sends 0, the same value search() uses.
        mPresenter.requestShangpinData(intent.getStringExtra("keywords") ?: "", intent.getIntExtra("type_id", 0), PAGE_COUNT)
    }

    private fun search() {
        val keyword = etSearch.text.toString().trim()
        // A blank box only toasts, and the results already shown stay.
        if (keyword.isEmpty()) {
            showToast("请输入你感兴趣的关键词")
        } else {
            mPresenter.requestShangpinData(keyword, 0, PAGE_COUNT)
        }
    }

    /**
     * TypeContract requires this callback, but this screen has no banner, so it ignores it.
     */
    override fun setBannerData(bannerlist: ArrayList<BannerBean>) {
    }

    override fun setTypeData(typelist: ArrayList<ShoptypeBean>) {
        // The tags show the category names only; the type ids are not kept.
        val tags = HotKeywordsAdapter(this, ArrayList(typelist.map { it.name }), R.layout.item_hot_keywords)
        tags.setOnTagItemClickListener {
            etSearch.setText(it)
            // A tag click overwrites the box, so the search uses that name as the keyword rather
            // than the category's id.
            search()
        }
        findViewById<RecyclerView>(R.id.mRecyclerViewHot).adapter = tags
    }

    override fun setShangpinData(shangpinlist: ArrayList<ShangpinBean>) {
        firstLoaded(shangpinlist)
        mAdapter.replaceData(shangpinlist)
    }

    override fun setMoreData(itemList: ArrayList<ShangpinBean>) {
        if (moreLoaded(itemList)) mAdapter.addData(itemList)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    companion object {
        /**
         * Page size sent with each new search.
         */
        private const val PAGE_COUNT = 20
    }
}
