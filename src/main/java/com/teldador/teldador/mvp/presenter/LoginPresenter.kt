/*
 * Sends a mobile number and password to LoginModel and passes the reply to the attached view,
 * showing loading first and dismissing it on success or error. The subscription is handed to
 * addSubscription, and a reply arriving with no view attached is ignored.
 */
package com.teldador.teldador.mvp.presenter

import com.teldador.teldador.base.BasePresenter
import com.teldador.teldador.mvp.contract.LoginContract
import com.teldador.teldador.mvp.model.LoginModel
import com.teldador.teldador.net.exception.ExceptionHandle

class LoginPresenter: BasePresenter<LoginContract.View>(), LoginContract.Presenter{
    private val loginModel by lazy { LoginModel() }
    override fun getLoginRes(mobile: String, password: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = loginModel.getLoginRes(mobile, password)
                .subscribe({ res ->
                    mRootView?.apply {
                        dismissLoading()
                        showLoginRes(res)
                    }
                }, { e ->
                    mRootView?.apply {
                        dismissLoading()
                        // errorCode is read after handleException(e) runs, because arguments
                        // evaluate left to right.
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                }
                )
        addSubscription(disposable)
    }

}
