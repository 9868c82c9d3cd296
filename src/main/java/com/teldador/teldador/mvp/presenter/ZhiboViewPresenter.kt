/*
 * Runs a keyword search and pages through its XingwenBean results for a ZhiboViewContract.View.
 * querySearchData saves the keyword and fetches the first page; each non-empty response sets
 * nextPageUrl from current_page + 1 through pageUrl, and loadMoreData follows that URL until an
 * empty page clears it. Requests go through the lazily built ZhiboViewModel, and each Disposable
 * goes to addSubscription.
 */
package com.teldador.teldador.mvp.presenter

import com.teldador.teldador.base.BasePresenter
import com.teldador.teldador.mvp.contract.ZhiboViewContract
import com.teldador.teldador.mvp.model.ZhiboViewModel
import com.teldador.teldador.net.exception.ExceptionHandle
import java.net.URLEncoder

class ZhiboViewPresenter : BasePresenter<ZhiboViewContract.View>(), ZhiboViewContract.Presenter {

    private val zhiboViewModel: ZhiboViewModel by lazy {
        ZhiboViewModel()
    }

    /**
     * Null until a non-empty result arrives and again after an empty one; while it is null,
     * loadMoreData does nothing.
     */
    private var nextPageUrl: String? = null

    /**
     * Last keyword passed to querySearchData, which pageUrl reads; a new search replaces it.
     */
    private var keyword: String = ""

    /**
     * An empty page ends the paging and goes to setEmptyView instead of setloadMoreDataResult, so
     * the view's loading-more flag stays set and no further page is asked for.
     */
    override fun loadMoreData() {
        nextPageUrl?.let {
            // A failed page leaves nextPageUrl unchanged, so calling loadMoreData again retries
            // the same page.
            val disposable = zhiboViewModel.loadMoreData(it)
                    .subscribe({ bean ->
                        mRootView?.apply {
                            if (bean.data.isEmpty()) {
                                nextPageUrl = null
                                setEmptyView()
                            } else {
                                nextPageUrl = pageUrl(bean.current_page + 1)
                                setloadMoreDataResult(bean)
                            }
                        }
                    }, { error ->
                        mRootView?.showError(ExceptionHandle.handleException(error), ExceptionHandle.errorCode)
                    }
                    )
            addSubscription(disposable)
        }
    }

    /**
     * The first page always goes to setSearchResult, which shows its own "no news" text when the
     * list is empty.
     */
    override fun querySearchData(keyword: String) {
        this.keyword = keyword
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = zhiboViewModel.getSearchResult(keyword)
                .subscribe(
                        { bean ->
                            mRootView?.apply {
                                dismissLoading()
                                nextPageUrl = if (bean.data.isEmpty()) null else pageUrl(bean.current_page + 1)
                                setSearchResult(bean)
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
     * Only the keyword is encoded, as UTF-8. Example: keyword "a&b" and page 3 give
     * index/search/?keyword=a%26b, then the fixed state value and &page=3.
     */
    private fun pageUrl(page: Int): String =
            "index/search/?keyword=${URLEncoder.encode(keyword, "UTF-8")}&state=klsadflaasdfadsdesd121we&page=$page"
}
