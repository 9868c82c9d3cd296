/*
 * Requests banner data for the splash view through a lazily created model and shows loading while
 * the request runs. The banner list, or a mapped error, is passed back to the view, and loading is
 * dismissed on both paths. The subscription is registered with the base presenter.
 */
package com.teldador.teldador.mvp.presenter

import com.teldador.teldador.base.BasePresenter
import com.teldador.teldador.mvp.contract.SplashContract
import com.teldador.teldador.mvp.model.SplashModel
import com.teldador.teldador.net.exception.ExceptionHandle

class SplashPresenter : BasePresenter<SplashContract.View>(), SplashContract.Presenter {

    private val splashModel: SplashModel by lazy {
        SplashModel()
    }

    /**
     * Unlike the three-argument banner requests in the other presenters, this one also forwards
     * offset and limit to the model unchanged.
     */
    override fun requestBannerData(type: Int, position: Int, size: Int, offset: Int, limit: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = splashModel.requestBannerData(type,position, size, offset, limit)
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
}
