/*
 * Forwards three id-keyed operations to RetrofitManager.service, each sent with uid and password
 * and each answered with a plain ResBean, with SchedulerUtils.ioToMain() applied to every returned
 * Observable.
 */
package com.teldador.teldador.mvp.model

import com.teldador.teldador.bean.ResBean
import com.teldador.teldador.net.RetrofitManager
import com.teldador.teldador.net.scheduler.SchedulerUtils
import io.reactivex.Observable

/** The seller's changes to one of his orders (id = jiaoyi id), used by MaijiazhongxinActivity. */
class MaijiaCaozuoModel {

    /**
     * The three strings go to maijiaFahuo as given; nothing here checks them for emptiness.
     */
    fun fahuo(uid: Int, password: String, id: Int, kuaidiname: String, kuaididanhao: String,
              fahuoshuoming: String): Observable<ResBean> =
            RetrofitManager.service.maijiaFahuo(uid, password, id, kuaidiname, kuaididanhao, fahuoshuoming)
                    .compose(SchedulerUtils.ioToMain())

    /**
     * jine here and kuaidifei below are Float values sent as given, with no rounding in this
     * class.
     */
    fun xiugaiJine(uid: Int, password: String, id: Int, jine: Float): Observable<ResBean> =
            RetrofitManager.service.xiugaiJine(uid, password, id, jine).compose(SchedulerUtils.ioToMain())

    fun xiugaiKuaidifei(uid: Int, password: String, id: Int, kuaidifei: Float): Observable<ResBean> =
            RetrofitManager.service.xiugaiKuaidifei(uid, password, id, kuaidifei).compose(SchedulerUtils.ioToMain())
}
