/*
 * Loads the list of entries a user follows, page by page, for the attached view.
 * requestWodefollowlistData saves uid and password, shows loading and asks the model for the first
 * page. On success it stores a relative address for the following page, built from the saved
 * values and the returned current_page. loadMoreData fetches that address and rebuilds it from
 * each new page, so paging starts only after a first load has succeeded. Errors are turned into a
 * message and code by ExceptionHandle and passed to showError.
 */
package com.teldador.teldador.mvp.presenter

import com.teldador.teldador.base.BasePresenter
import com.teldador.teldador.bean.ruzhu.RuzhuListBean
import com.teldador.teldador.mvp.contract.WodefollowViewContract
import com.teldador.teldador.mvp.model.WodefollowModel
import com.teldador.teldador.net.exception.ExceptionHandle
import java.net.URLEncoder

class WodefollowPresenter : BasePresenter<WodefollowViewContract.View>(), WodefollowViewContract.Presenter {

    private val wodefollowModel: WodefollowModel by lazy {
        WodefollowModel()
    }

    /**
     * Null until the first page arrives; loadMoreData skips its request while it is null.
     */
    private var nextPageUrl: String? = null

    private var password = ""

    private var uid: Long = 0

    override fun loadMoreData() {

        // The disposable produced inside let is registered by the ?.run below only when an address
        // existed.
        nextPageUrl?.let {
            wodefollowModel.loadMoreData(it).subscribe(
                    { bean ->
                        mRootView?.apply {
                            // Example: current_page 1 gives page=2. The password is URL-encoded
                            // with UTF-8 so that the query keeps its shape.
                            nextPageUrl = "index/wodefollowlist/?uid=${uid}&password=${URLEncoder.encode(password, "UTF-8")}&state=klsadflaasdfadsdesd121we&page=${bean.current_page + 1}"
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
     * uid and password are saved first because every later page address is built from them.
     */
    override fun requestWodefollowlistData(uid: Long, password: String) {
        this@WodefollowPresenter.uid = uid
        this@WodefollowPresenter.password = password
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = wodefollowModel.requestWodefollowlistData(uid,password)
                .subscribe(
                        { bean ->
                            mRootView?.apply {
                                dismissLoading()
                                // The address is set only while a view is attached, since the
                                // assignment sits inside mRootView?.apply.
                                nextPageUrl = "index/wodefollowlist/?&uid=${uid}&password=${URLEncoder.encode(password, "UTF-8")}&state=klsadflaasdfadsdesd121we&page=${bean.current_page + 1}"
                                setWodefollowlistData(bean)
                            }
                        },
                        { throwable ->
                            mRootView?.apply {
                                dismissLoading()
                                showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                            }
                        })
        addSubscription(disposable)

    }

}
