/*
 * Loads a user's article list page by page and passes each page to the attached view.
 * requestWodeArticlelistData stores act, uid and password, shows loading and fetches the first
 * page through the model. On success it builds the relative address of the following page from
 * those stored values and the returned current_page. loadMoreData fetches that address and
 * rebuilds it from the new page number, so it does nothing until a first request has succeeded.
 * Both subscriptions go through addSubscription, and errors reach the view through showError with
 * the code from ExceptionHandle.
 */
package com.teldador.teldador.mvp.presenter

import com.teldador.teldador.base.BasePresenter
import com.teldador.teldador.bean.zixun.XingwenBean
import com.teldador.teldador.mvp.contract.WodeArticleViewContract
import com.teldador.teldador.mvp.model.WodeArticleModel
import com.teldador.teldador.net.exception.ExceptionHandle
import java.net.URLEncoder

class WodeArticlePresenter : BasePresenter<WodeArticleViewContract.View>(), WodeArticleViewContract.Presenter {

    private val wodeArticleModel: WodeArticleModel by lazy {
        WodeArticleModel()
    }

    /**
     * Stays null until the first page loads; while it is null, loadMoreData sends no request.
     */
    private var nextPageUrl: String? = null

    private var password = ""

    private var uid: Long = 0

    private var act = ""

    override fun loadMoreData() {

        // let yields the disposable, or null when no address is known, so the ?.run below
        // registers a subscription only when a request was actually made.
        nextPageUrl?.let {
            wodeArticleModel.loadMoreData(it).subscribe(
                    { bean ->
                        mRootView?.apply {
                            // Example: current_page 2 gives page=3. The password is URL-encoded as
                            // UTF-8 so characters such as & or spaces cannot split the query,
                            // while act and uid are inserted as they are. The address is replaced
                            // only while a view is attached, so otherwise the same page is fetched
                            // again on the next call.
                            nextPageUrl = "index/wodearticlelist/?act=${act}&uid=${uid}&password=${URLEncoder.encode(password, "UTF-8")}&state=klsadflaasdfadsdesd121we&page=${bean.current_page + 1}"
                            setMoreData(bean.data)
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
     * The arguments are stored before the request so that the success handler and loadMoreData can
     * rebuild the paging address from them.
     */
    override fun requestWodeArticlelistData(act: String, uid: Long, password: String) {
        this@WodeArticlePresenter.act = act
        this@WodeArticlePresenter.uid = uid
        this@WodeArticlePresenter.password = password
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = wodeArticleModel.requestWodeArticlelistData(act, uid, password)
                .subscribe(
                        { bean ->
                            mRootView?.apply {
                                dismissLoading()
                                nextPageUrl = "index/wodearticlelist/?act=${act}&uid=${uid}&password=${URLEncoder.encode(password, "UTF-8")}&state=klsadflaasdfadsdesd121we&page=${bean.current_page + 1}"
                                setWodeArticlelistData(bean)
                            }
                        },
                        { throwable ->
                            mRootView?.apply {
                                // Loading is dismissed on failure as well as on success, so the
                                // indicator never stays visible after an error.
                                dismissLoading()
                                showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                            }
                        })
        addSubscription(disposable)

    }

}
