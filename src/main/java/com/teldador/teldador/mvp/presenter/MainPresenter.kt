/*
 * Fetches banner data for the given type, position and size and passes the result to the attached
 * view. A loading state is shown for as long as the request runs.
 */
package com.teldador.teldador.mvp.presenter

import com.teldador.teldador.base.BasePresenter
import com.teldador.teldador.mvp.contract.MainContract
import com.teldador.teldador.mvp.model.MainModel
import com.teldador.teldador.net.exception.ExceptionHandle

class MainPresenter : BasePresenter<MainContract.View>(), MainContract.Presenter {

   private val mainModel : MainModel by lazy {
        MainModel()
    }

    override fun requestBannerData(type: Int, position: Int, size: Int) {

        checkViewAttached()
        mRootView?.showLoading()

        // Both the success branch and the error branch dismiss loading, so the indicator clears
        // however the request ends.
        addSubscription(mainModel.requestBannerData(type,position,size).subscribe({t->

            mRootView?.run {
                dismissLoading()
                setBannerData(t)
            }
        },{e->
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(e),ExceptionHandle.errorCode)
            }
        }))
    }


}
