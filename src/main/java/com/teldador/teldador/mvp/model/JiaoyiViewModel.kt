/*
 * Wraps one service call: requestJiaoyiView forwards uid, password and id to getJiaoyiView and
 * applies SchedulerUtils.ioToMain(), returning the Observable for the caller to subscribe to.
 */
package com.teldador.teldador.mvp.model

import com.teldador.teldador.bean.shop.JiaoyiViewRes
import com.teldador.teldador.net.RetrofitManager
import com.teldador.teldador.net.scheduler.SchedulerUtils
import io.reactivex.Observable

class JiaoyiViewModel {
    fun requestJiaoyiView(uid: Int, password: String, id: Int): Observable<JiaoyiViewRes> =
            RetrofitManager.service.getJiaoyiView(uid, password, id).compose(SchedulerUtils.ioToMain())
}
