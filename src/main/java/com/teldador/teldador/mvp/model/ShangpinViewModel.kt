/*
 * Forwards two calls: requestShangpinFind needs only the id, and requestAddShopCart sends uid,
 * password and shangpin_id to addShopCart; each applies SchedulerUtils.ioToMain() before returning
 * the Observable.
 */
package com.teldador.teldador.mvp.model

import com.teldador.teldador.bean.ResBean
import com.teldador.teldador.bean.shop.ShangpinViewRes
import com.teldador.teldador.net.RetrofitManager
import com.teldador.teldador.net.scheduler.SchedulerUtils
import io.reactivex.Observable

class ShangpinViewModel {
    fun requestAddShopCart(uid: Int, password: String, shangpin_id: Int): Observable<ResBean> =
            RetrofitManager.service.addShopCart(uid, password, shangpin_id).compose(SchedulerUtils.ioToMain())

    fun requestShangpinFind(id: Int): Observable<ShangpinViewRes> =
            RetrofitManager.service.getShangpinFind(id).compose(SchedulerUtils.ioToMain())
}
