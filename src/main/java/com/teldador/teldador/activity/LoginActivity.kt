/*
 * Sends mobile and password through LoginPresenter and reacts in showLoginRes. The login button is
 * disabled while a request runs, so the same login cannot be sent twice.
 */
package com.teldador.teldador.activity

import com.teldador.teldador.MyApplication
import com.teldador.teldador.R
import com.teldador.teldador.base.BaseActivity
import com.teldador.teldador.bean.LoginBean
import com.teldador.teldador.bean.UserInfo
import com.teldador.teldador.mvp.contract.LoginContract
import com.teldador.teldador.mvp.presenter.LoginPresenter
import com.teldador.teldador.showToast
import kotlinx.android.synthetic.main.activity_login.*

/** Login by mobile and password; a success stores the user and closes the screen. */
class LoginActivity : BaseActivity(), LoginContract.View {

    private val presenter by lazy { LoginPresenter() }

    override fun layoutId(): Int = R.layout.activity_login

    override fun initData() {
        presenter.attachView(this)
    }

    override fun initView() {
        toolbar.setNavigationOnClickListener { finish() }
        btn_login.setOnClickListener {
            val mobile = et_mobile.text.toString().trim()
            // The mobile is trimmed, but the password is sent as typed, spaces included.
            val password = et_password.text.toString()
            if (mobile.isEmpty() || password.isEmpty()) {
                showToast("请输入手机号和密码")
            } else {
                presenter.getLoginRes(mobile, password)
            }
        }
    }

    override fun start() {
    }

    override fun showLoginRes(res: LoginBean) {
        if (res.status == 1) {
            (application as MyApplication).setUserInfo(UserInfo(res.uid, res.password, res.nickname))
            finish()
        } else {
            // Any other status keeps the screen open and shows the server's message.
            showToast(res.tishi)
        }
    }

    override fun showLoading() {
        // Pairs with dismissLoading, which re-enables the button after the request ends.
        btn_login.isEnabled = false
    }

    override fun dismissLoading() {
        btn_login.isEnabled = true
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
