/*
 * Sends the mobile and password to the service's login call and applies SchedulerUtils.ioToMain(),
 * returning an Observable of LoginBean.
 */
package com.teldador.teldador.mvp.model

import com.teldador.teldador.bean.LoginBean
import com.teldador.teldador.net.RetrofitManager
import com.teldador.teldador.net.scheduler.SchedulerUtils
import io.reactivex.Observable

class LoginModel {
    fun getLoginRes(mobile: String, password: String): Observable<LoginBean> =
            RetrofitManager.service.login(mobile, password).compose(SchedulerUtils.ioToMain())
}
