/*
 * Sends product requests through ShangpinViewModel: adding a product to the shop cart, and
 * fetching one product by id. Both methods follow the same order: checkViewAttached, showLoading
 * and subscribe. On a reply or a failure they dismiss loading, then pass the result, or the
 * ExceptionHandle message and errorCode, to the view. Each disposable is passed to
 * addSubscription.
 */
package com.teldador.teldador.mvp.presenter

import com.teldador.teldador.base.BasePresenter
import com.teldador.teldador.bean.ResBean
import com.teldador.teldador.bean.shop.ShangpinViewRes
import com.teldador.teldador.mvp.contract.ShangpinViewContract
import com.teldador.teldador.mvp.model.ShangpinViewModel
import com.teldador.teldador.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

class ShangpinViewPresenter : BasePresenter<ShangpinViewContract.View>(), ShangpinViewContract.Presenter {
    private var nextPageUrl: String ?= null
    private var page_count : Int = 0
    private var type_id : Int = 0
    private var keyword: String = ""
    private val model : ShangpinViewModel by lazy{
        ShangpinViewModel()
    }

    /**
     * Passes uid, password and shangpin_id to the model unchanged. The loading state is dismissed on both
     * success and error, but only while a view is attached.
     */
    override fun requestAddShopCart(uid: Int, password: String, shangpin_id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.requestAddShopCart(uid, password,shangpin_id)
            .subscribe(Consumer<ResBean>{
                mRootView?.run {
                    dismissLoading()
                    setAddShopCart(it)
                }
            },Consumer<Throwable>{
                mRootView?.run {
                    dismissLoading()
                    showError(
                        ExceptionHandle.handleException(
                            it
                        ), ExceptionHandle.errorCode
                    )
                }
            })
        // Registered so this request is tracked with the presenter's other subscriptions.
        addSubscription(disposable)
    }

    /**
     * Fetches one product by id; the ShangpinViewRes reply goes to setShangpinFind unchanged.
     */
    override fun requestShangpinFind(id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.requestShangpinFind(id)
            .subscribe(Consumer<ShangpinViewRes>{
                // If the view has detached by the time the reply arrives, the result is dropped
                // and loading is not dismissed.
                mRootView?.run {
                    dismissLoading()
                    setShangpinFind(it)
                }
            },Consumer<Throwable>{
                mRootView?.run {
                    dismissLoading()
                    showError(
                        ExceptionHandle.handleException(
                            it
                        ), ExceptionHandle.errorCode
                    )
                }
            })
        addSubscription(disposable)
    }
}
