/*
 * Loads a paged ZhiboBean list and a banner list for a ZhiboListContract.View. requestZhiboList
 * stores its query in fields and fetches the first page; each non-empty page response then sets
 * nextPageUrl to the following page, built by pageUrl from those fields, and loadMoreData consumes
 * that URL. Each request goes through the lazily built ZhiboListModel, and each Disposable is
 * handed to addSubscription. Results reach the view, and nextPageUrl changes, only while mRootView
 * is non-null.
 */
package com.teldador.teldador.mvp.presenter

import com.teldador.teldador.base.BasePresenter
import com.teldador.teldador.mvp.contract.ZhiboListContract
import com.teldador.teldador.mvp.model.ZhiboListModel
import com.teldador.teldador.net.exception.ExceptionHandle
import java.net.URLEncoder

class ZhiboListPresenter : BasePresenter<ZhiboListContract.View>(), ZhiboListContract.Presenter {

    private val zhiboListModel: ZhiboListModel by lazy {
        ZhiboListModel()
    }

    /**
     * Relative URL of the next page, such as index/zhibolist/?type_id=3&...&page=2; it is written
     * only inside the mRootView?.apply blocks below.
     */
    private var nextPageUrl: String? = null

    /**
     * This field and the four below hold the last query given to requestZhiboList, and pageUrl
     * reads them.
     */
    private var type_id: Int = 0

    private var tuijian: Int = 0

    private var keyword: String = ""

    private var order: String = ""

    private var cat_id: Int = 0

    /**
     * Does nothing before a first page has loaded or after an empty page. The views handle an empty
     * list themselves, so an empty page goes to setZhiboListMore and only stops the paging.
     */
    override fun loadMoreData() {
        nextPageUrl?.let {
            // On error nextPageUrl is left unchanged, so the next loadMoreData asks for the same
            // page again; no loading indicator is shown or dismissed here.
            val disposable = zhiboListModel.loadMoreData(it)
                    .subscribe({ zhiboList ->
                        mRootView?.apply {
                            // Example: a response with current_page 2 and some items gives page=3
                            // in the next URL.
                            nextPageUrl = if (zhiboList.data.isEmpty()) null else pageUrl(zhiboList.current_page + 1)
                            setZhiboListMore(zhiboList.data)
                        }
                    }, { error ->
                        mRootView?.showError(ExceptionHandle.handleException(error), ExceptionHandle.errorCode)
                    }
                    )
            addSubscription(disposable)
        }
    }

    override fun requestBannerData(type: Int, position: Int, size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = zhiboListModel.requestBannerData(type, position, size)
                .subscribe(
                        { bannerList ->
                            mRootView?.apply {
                                dismissLoading()
                                setBannerData(bannerList)
                            }
                        },
                        { error ->
                            mRootView?.apply {
                                dismissLoading()
                                showError(ExceptionHandle.handleException(error), ExceptionHandle.errorCode)
                            }
                        }
                )
        addSubscription(disposable)
    }

    override fun requestZhiboList(type_id: Int, tuijian: Int, keyword: String, order: String, cat_id: Int) {
        // Saved so that loadMoreData pages through this same query.
        this.type_id = type_id
        this.tuijian = tuijian
        this.keyword = keyword
        this.order = order
        this.cat_id = cat_id
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = zhiboListModel.requestZhiboList(type_id, tuijian, keyword, order, cat_id)
                .subscribe(
                        { zhiboList ->
                            mRootView?.apply {
                                dismissLoading()
                                // Set before setZhiboList, so a loadMoreData triggered from within
                                // that callback already uses the new page URL.
                                nextPageUrl = if (zhiboList.data.isEmpty()) null else pageUrl(zhiboList.current_page + 1)
                                setZhiboList(zhiboList.data)
                            }
                        },
                        { error ->
                            mRootView?.apply {
                                dismissLoading()
                                showError(ExceptionHandle.handleException(error), ExceptionHandle.errorCode)
                            }
                        }
                )
        addSubscription(disposable)
    }

    /**
     * Builds a page's relative URL from the saved query; keyword and order are URL-encoded as
     * UTF-8, while the three Int fields go in raw. Example: type_id 3, tuijian 0, keyword "live
     * tv", order "", cat_id 0 and page 2 give
     * index/zhibolist/?type_id=3&tuijian=0&keyword=live+tv&order=&cat_id=0, then the fixed state
     * value and &page=2.
     */
    private fun pageUrl(page: Int): String =
            "index/zhibolist/?type_id=$type_id&tuijian=$tuijian&keyword=${URLEncoder.encode(keyword, "UTF-8")}" +
                    "&order=${URLEncoder.encode(order, "UTF-8")}&cat_id=$cat_id&state=klsadflaasdfadsdesd121we&page=$page"
}
