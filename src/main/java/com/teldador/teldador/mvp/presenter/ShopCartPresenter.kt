/*
 * Loads and edits a user's shop cart through ShopCartModel. requestShopCart fetches the cart list
 * for a uid and password, and delShopCart removes one row by id. Each shows loading and
 * subscribes, then dismisses loading and delivers either the model's reply or the ExceptionHandle
 * message and errorCode to the view. Disposables from both calls go to addSubscription.
 */
package com.teldador.teldador.mvp.presenter

import com.teldador.teldador.base.BasePresenter
import com.teldador.teldador.bean.ResBean
import com.teldador.teldador.bean.shop.ShopCartiList
import com.teldador.teldador.mvp.contract.ShopCartContract
import com.teldador.teldador.mvp.model.ShopCartModel
import com.teldador.teldador.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

class ShopCartPresenter : BasePresenter<ShopCartContract.View>(), ShopCartContract.Presenter {
    private var nextPageUrl: String ?= null
    private var page_count : Int = 0
    private var type_id : Int = 0
    private var keyword: String = ""
    private val model : ShopCartModel by lazy{
        ShopCartModel()
    }

    /**
     * Passes uid, password and the cart row id to the model unchanged. The ResBean reply goes straight to the
     * view with no check here.
     */
    override fun delShopCart(uid: Int, password: String, id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.delShopCart(uid, password,id)
            .subscribe(Consumer<ResBean>{
                mRootView?.run {
                    dismissLoading()
                    setDelShopcart(it)
                }
            },Consumer<Throwable>{
                // The error path mirrors the success path, so loading is cleared either way as
                // long as a view is attached.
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

    /**
     * Takes the same uid and password pair as delShopCart and hands the ShopCartiList reply to
     * setShopCart unchanged.
     */
    override fun requestShopCart(uid: Int, password: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.requestShopCart(uid, password)
            .subscribe(Consumer<ShopCartiList>{
                // A detached view drops the reply, so dismissLoading is skipped too.
                mRootView?.run {
                    dismissLoading()
                    setShopCart(it)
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
