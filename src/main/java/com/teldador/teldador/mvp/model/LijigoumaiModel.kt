/*
 * Forwards each of the five LijigoumaiContract requests unchanged to the matching
 * RetrofitManager.service call and applies the shared SchedulerUtils.ioToMain() transformer, so
 * each method returns an Observable of the server's reply bean for a presenter to subscribe to.
 */
package com.teldador.teldador.mvp.model

import com.teldador.teldador.bean.ResBean
import com.teldador.teldador.bean.ResGoumaiJiluBean
import com.teldador.teldador.bean.shop.KehuDizhiRes
import com.teldador.teldador.net.RetrofitManager
import com.teldador.teldador.net.scheduler.SchedulerUtils
import io.reactivex.Observable

class LijigoumaiModel {
    /**
     * The ten arguments reach addGoumaijilu in exactly this order, so any change to that service
     * signature must be mirrored here; price and weight stay Float the whole way.
     */
    fun addgoumaijilu(uid: Int, password: String, shangpin_id: String, shuliang: String, price: Float, weight: Float,
                      addressId: Int, lxdh: String, liuyan: String, pay_type: Int): Observable<ResGoumaiJiluBean> =
            RetrofitManager.service.addGoumaijilu(uid, password, shangpin_id, shuliang, price, weight,
                    addressId, lxdh, liuyan, pay_type).compose(SchedulerUtils.ioToMain())

    fun addkehudizhi(uid: Int, password: String, id: Int, kehuname: String, kehudianhua: String,
                     kehudizhi: String): Observable<KehuDizhiRes> =
            RetrofitManager.service.addKehudizhi(uid, password, id, kehuname, kehudianhua, kehudizhi)
                    .compose(SchedulerUtils.ioToMain())

    /**
     * Named delkehudizhi in lowercase, unlike the contract's delKehudizhi, so a presenter maps one
     * to the other by hand.
     */
    fun delkehudizhi(uid: Int, password: String, id: Int): Observable<ResBean> =
            RetrofitManager.service.delKehudizhi(uid, password, id).compose(SchedulerUtils.ioToMain())

    fun delShopCart(uid: Int, password: String, id: Int): Observable<ResBean> =
            RetrofitManager.service.delShopCart(uid, password, id).compose(SchedulerUtils.ioToMain())

    fun requestKehuDizhiList(uid: Int, password: String): Observable<KehuDizhiRes> =
            RetrofitManager.service.getKehudizhiList(uid, password).compose(SchedulerUtils.ioToMain())
}
