/*
 * Sends purchase, entry and cart requests through one lazily created LijigoumaiModel and returns
 * each outcome to the attached view. All five operations follow one pattern: check the view is
 * attached, show loading, subscribe to the model's stream, then dismiss loading and pass on either
 * the typed result or a handled error. The disposables are collected through addSubscription in
 * the base presenter. The view must be attached before any call, and replies that arrive while
 * mRootView is null are ignored by the safe calls.
 */
package com.teldador.teldador.mvp.presenter

import com.teldador.teldador.base.BasePresenter
import com.teldador.teldador.mvp.contract.LijigoumaiContract
import com.teldador.teldador.mvp.model.LijigoumaiModel
import com.teldador.teldador.net.exception.ExceptionHandle

class LijigoumaiPresenter : BasePresenter<LijigoumaiContract.View>(), LijigoumaiContract.Presenter {

    private var nextPageUrl: String? = null
    private var page_count: Int = 0
    private var type_id: Int = 0
    private var keyword: String = ""
    /**
     * Lazy, so the model is built on the first request and the same instance serves every
     * operation below.
     */
    private val model by lazy { LijigoumaiModel() }


    /**
     * Forwards ten values in order to the model; quantity and item id arrive as strings and price
     * and weight as Float, and none are checked or converted here.
     */
    override fun addgoumaijilu(user_id: Int, password: String, shangpin_id: String, shuliang: String,
                               price: Float, weight: Float, addressId: Int, lxdh: String, liuyan: String, pay_type: Int) {
        checkViewAttached()
        // Loading is shown before subscribing and both branches dismiss it, so each request that
        // finishes with a view attached closes the loading state.
        mRootView?.showLoading()
        val disposable = model.addgoumaijilu(user_id, password, shangpin_id, shuliang,
                price, weight, addressId, lxdh, liuyan, pay_type)
                .subscribe({ res ->
                    mRootView?.apply {
                        dismissLoading()
                        setAddGoumaijilu(res)
                    }
                }, { e ->
                    mRootView?.apply {
                        dismissLoading()
                        // Arguments are evaluated left to right, so errorCode is read after
                        // handleException(e) has handled this throwable.
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                }
                )
        addSubscription(disposable)
    }

    override fun addkehudizhi(userId: Int, password: String, id: Int, kehuname: String, kehudianhua: String, kehudizhi: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // The same request as the one on the other presenter, sent through this class's model and
        // reported through setAddKehudizhi.
        val disposable = model.addkehudizhi(userId, password, id, kehuname, kehudianhua, kehudizhi)
                .subscribe({ res ->
                    mRootView?.apply {
                        dismissLoading()
                        setAddKehudizhi(res)
                    }
                }, { e ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                }
                )
        addSubscription(disposable)
    }

    override fun delKehudizhi(userId: Int, password: String, id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // The model method is delkehudizhi while the view callback is setDelKehuDizhi; both names
        // differ in case from this method's own name.
        val disposable = model.delkehudizhi(userId, password, id)
                .subscribe({ res ->
                    mRootView?.apply {
                        dismissLoading()
                        setDelKehuDizhi(res)
                    }
                }, { e ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                }
                )
        addSubscription(disposable)
    }

    override fun delShopCart(user_id: Int, password: String, id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // Removes a cart entry by id; the response goes straight to setDelShopcart with no
        // handling in between.
        val disposable = model.delShopCart(user_id, password, id)
                .subscribe({ res ->
                    mRootView?.apply {
                        dismissLoading()
                        setDelShopcart(res)
                    }
                }, { e ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                }
                )
        addSubscription(disposable)
    }

    override fun requestKehuDizhiList(user_id: Int, password: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // Needs only the user id and password; the list comes back as one result passed whole to
        // setKehudizhi.
        val disposable = model.requestKehuDizhiList(user_id, password)
                .subscribe({ res ->
                    mRootView?.apply {
                        dismissLoading()
                        setKehudizhi(res)
                    }
                }, { e ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                }
                )
        addSubscription(disposable)
    }

}
