/*
 * Forwards the cart listing and deletion calls with uid and password; delShopCart uses the same
 * service call as LijigoumaiModel.delShopCart, so both models share its server behaviour.
 */
package com.teldador.teldador.mvp.model

import com.teldador.teldador.bean.ResBean
import com.teldador.teldador.bean.shop.ShopCartiList
import com.teldador.teldador.net.RetrofitManager
import com.teldador.teldador.net.scheduler.SchedulerUtils
import io.reactivex.Observable

class ShopCartModel {
    fun delShopCart(uid: Int, password: String, id: Int): Observable<ResBean> =
            RetrofitManager.service.delShopCart(uid, password, id).compose(SchedulerUtils.ioToMain())

    fun requestShopCart(uid: Int, password: String): Observable<ShopCartiList> =
            RetrofitManager.service.getShopCart(uid, password).compose(SchedulerUtils.ioToMain())
}
