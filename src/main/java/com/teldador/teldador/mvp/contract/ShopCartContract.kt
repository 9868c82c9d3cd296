/*
 * Declares an MVP pair around a ShopCartiList: both requests need uid and password, and
 * delShopCart also takes an id and is answered with a ResBean.
 */
package com.teldador.teldador.mvp.contract

import com.teldador.teldador.base.IBaseView
import com.teldador.teldador.base.IPresenter
import com.teldador.teldador.bean.ResBean
import com.teldador.teldador.bean.shop.ShopCartiList

interface ShopCartContract {
    interface View : IBaseView {
        fun setDelShopcart(res: ResBean)
        fun setShopCart(list: ShopCartiList)
    }

    interface Presenter : IPresenter<View> {
        fun delShopCart(uid: Int, password: String, id: Int)
        fun requestShopCart(uid: Int, password: String)
    }
}
