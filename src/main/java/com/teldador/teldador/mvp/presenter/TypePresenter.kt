/*
 * Loads the type list, banners and a first page of shangpin data, then pages through more results
 * with loadMoreData. requestShangpinData stores keyword, type_id and page_count, and on success
 * builds nextPageUrl for the page after the response's current_page. loadMoreData fetches that URL
 * and rebuilds it from each new response, so it does nothing until a first request has succeeded
 * while the view was set. The initial requests show and dismiss loading, but loadMoreData does
 * not.
 */
package com.teldador.teldador.mvp.presenter

import com.teldador.teldador.base.BasePresenter
import com.teldador.teldador.mvp.contract.TypeContract
import com.teldador.teldador.mvp.model.TypeModel
import com.teldador.teldador.net.exception.ExceptionHandle
import java.net.URLEncoder

class TypePresenter : BasePresenter<TypeContract.View>(), TypeContract.Presenter {

    private val typeModel: TypeModel by lazy {
        TypeModel()
    }

    /**
     * nextPageUrl stays null until a shangpin response arrives, and while it is null loadMoreData
     * returns without any request.
     */
    private var nextPageUrl: String? = null

    /**
     * keyword, type_id and page_count are kept so that loadMoreData can rebuild the next URL with
     * the same filters as the first request.
     */
    private var keyword: String = ""

    private var type_id:Int = 0

    private var page_count:Int = 0

    /**
     * loadMoreData skips checkViewAttached and the loading indicator. On error it only shows the
     * error and leaves nextPageUrl unchanged, so calling it again requests the same page.
     */
    override fun loadMoreData() {
        nextPageUrl?.let {
            val disposable = typeModel.loadMoreData(it)
                    .subscribe({ shangpinList ->
                        mRootView?.apply {
                            // The next page is taken from the response, not from a counter:
                            // current_page 3 gives page=4. keyword is URL-encoded as UTF-8, so
                            // "red shoes" becomes red+shoes. This runs inside mRootView?.apply, so
                            // the URL is not advanced when the view is null.
                            nextPageUrl ="shop/shangpinlist?state=STATE_TOKEN_PLACEHOLDER&keyword=${URLEncoder.encode(keyword, "UTF-8")}&type_id=$type_id&page_count=$page_count&page=${shangpinList.current_page+1}"
                            setMoreData(shangpinList.data)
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
        val disposable = typeModel.requestBannerData(type, position, size)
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

    /**
     * The fields are stored before the request is made, so they hold the latest arguments even if
     * the request later fails.
     */
    override fun requestShangpinData(keyword: String, type_id: Int, page_count: Int) {
        this.keyword = keyword
        this.type_id = type_id
        this.page_count = page_count
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = typeModel.requestShangpinData(keyword, type_id, page_count)
                .subscribe(
                        { shangpinList ->
                            mRootView?.apply {
                                dismissLoading()
                                // This uses the same URL format as loadMoreData, so a first
                                // response with current_page 1 makes the next loadMoreData ask for
                                // page=2.
                                nextPageUrl ="shop/shangpinlist?state=STATE_TOKEN_PLACEHOLDER&keyword=${URLEncoder.encode(keyword, "UTF-8")}&type_id=$type_id&page_count=$page_count&page=${shangpinList.current_page+1}"
                                setShangpinData(shangpinList.data)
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
     * The whole type response goes to setTypeData, and it does not touch the paging state used by
     * loadMoreData.
     */
    override fun requestTypeData() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = typeModel.getTypeData()
                .subscribe(
                        { typeList ->
                            mRootView?.apply {
                                dismissLoading()
                                setTypeData(typeList)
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
}
