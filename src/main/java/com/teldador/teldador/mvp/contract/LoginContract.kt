/*
 * Declares a login MVP pair: the presenter takes a mobile and a password, and the view receives
 * the resulting LoginBean.
 */
package com.teldador.teldador.mvp.contract

import com.teldador.teldador.base.IBaseView
import com.teldador.teldador.base.IPresenter
import com.teldador.teldador.bean.LoginBean

interface LoginContract {
    interface View : IBaseView {
        fun showLoginRes(res: LoginBean)
    }

    interface Presenter : IPresenter<View> {
        fun getLoginRes(mobile: String, password: String)
    }
}
