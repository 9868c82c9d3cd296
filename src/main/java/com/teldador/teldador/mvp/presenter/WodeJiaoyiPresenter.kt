/*
 * Fetches a user's trade list page by page and hands each page to the attached view.
 * requestWodeJiaoyi copies uid, password, the daizhifu, daifahuo and daishouhuo values and
 * page_count into fields, shows loading and requests the first page through the model. When that
 * succeeds, it dismisses loading and composes the relative address of the next page from those
 * fields plus the returned current_page. loadMoreData requests that address and recomposes it
 * after each further page. Until a first page arrives the address is null and loadMoreData does
 * nothing. Every subscription is registered with addSubscription.
 */
package com.teldador.teldador.mvp.presenter

import com.teldador.teldador.base.BasePresenter
import com.teldador.teldador.bean.shop.JiaoyiList
import com.teldador.teldador.mvp.contract.WodeJiaoyiContract
import com.teldador.teldador.mvp.model.WodeJiaoyiModel
import com.teldador.teldador.net.exception.ExceptionHandle
import java.net.URLEncoder

class WodeJiaoyiPresenter : BasePresenter<WodeJiaoyiContract.View>(), WodeJiaoyiContract.Presenter {

    private val model: WodeJiaoyiModel by lazy {
        WodeJiaoyiModel()
    }

    private var nextPageUrl: String? = null
    /**
     * These fields hold the values from the latest requestWodeJiaoyi call; only the next-page
     * address reads them.
     */
    private var uid = 0
    private var page_count = 0
    private var password = ""
    private var daizhifu = 0
    private var daifahuo = 0
    private var daishouhuo = 0

    override fun loadMoreData() {

        // A null address means no page has loaded yet, so no request is sent and nothing is
        // registered.
        nextPageUrl?.let {
            model.loadMoreData(it).subscribe(
                    { data ->
                        mRootView?.apply {
                            // Example: current_page 4 gives page=5, with every other parameter
                            // carried over unchanged so later pages are requested with the first
                            // request's values. The password is URL-encoded so that reserved
                            // characters stay inside their parameter.
                            nextPageUrl = "shop/wodejiaoyi?state=seifdsewn23kxliSEw3ksjdlsdfS235&uid=${uid}&password=${URLEncoder.encode(password, "UTF-8")}&daizhifu=${daizhifu}&daifahuo=${daifahuo}&daishouhuo=${daishouhuo}&page_count=${page_count}&page=${data.current_page + 1}"
                            setMoreWodeJiaoyi(data.data)
                        }
                    },
                    { t ->
                        mRootView?.showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                    })
        }?.run {
            addSubscription(this)
        }
    }

    /**
     * The fields are set before the request, so a later loadMoreData uses these values even if the
     * request fails.
     */
    override fun requestWodeJiaoyi(uid: Int, password: String, daizhifu: Int, daifahuo: Int, daishouhuo: Int, page_count: Int) {
        this@WodeJiaoyiPresenter.uid = uid
        this@WodeJiaoyiPresenter.password = password
        this@WodeJiaoyiPresenter.page_count = page_count
        this@WodeJiaoyiPresenter.daizhifu = daizhifu
        this@WodeJiaoyiPresenter.daifahuo = daifahuo
        this@WodeJiaoyiPresenter.daishouhuo = daishouhuo
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.requestWodeJiaoyi(uid, password, daizhifu, daifahuo, daishouhuo, page_count)
                .subscribe(
                        { data ->
                            mRootView?.apply {
                                dismissLoading()
                                nextPageUrl = "shop/wodejiaoyi?state=seifdsewn23kxliSEw3ksjdlsdfS235&uid=${uid}&password=${URLEncoder.encode(password, "UTF-8")}&daizhifu=${daizhifu}&daifahuo=${daifahuo}&daishouhuo=${daishouhuo}&page_count=${page_count}&page=${data.current_page + 1}"
                                setWodeJiaoyi(data.data)
                            }
                        },
                        { throwable ->
                            mRootView?.apply {
                                dismissLoading()
                                // Loading is dismissed before the error is shown, so the indicator
                                // cannot stay up after a failed first page.
                                showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                            }
                        })
        addSubscription(disposable)
    }
}
