/*
 * Holds the attached view and the presenter's Rx subscriptions. Requests registered with
 * addSubscription are disposed together by detachView.
 */
package com.teldador.teldador.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BasePresenter<T : IBaseView> : IPresenter<T> {

    var mRootView: T? = null
        private set

    private val compositeDisposable = CompositeDisposable()

    override fun attachView(mRootView: T) {
        this.mRootView = mRootView
    }

    /** Drops the view and disposes every pending request. */
    override fun detachView() {
        mRootView = null
        // Unlike dispose, clear leaves the composite usable, so the presenter can be attached
        // again later.
        compositeDisposable.clear()
    }

    fun checkViewAttached() {
        if (mRootView == null) throw RuntimeException("Please call attachView(IBaseView) before requesting data")
    }

    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }
}
