/*
 * Declares the view and presenter sides of one MVP screen. Its kehudizhi calls and setters repeat
 * those of JiaoyiViewContract, and it adds addgoumaijilu, answered with ResGoumaiJiluBean, and
 * delShopCart, answered with ResBean.
 */
package com.teldador.teldador.mvp.contract

import com.teldador.teldador.base.IBaseView
import com.teldador.teldador.base.IPresenter
import com.teldador.teldador.bean.ResBean
import com.teldador.teldador.bean.ResGoumaiJiluBean
import com.teldador.teldador.bean.shop.KehuDizhiRes

interface LijigoumaiContract {
    interface View : IBaseView {
        fun setAddGoumaijilu(res: ResGoumaiJiluBean)
        fun setAddKehudizhi(res: KehuDizhiRes)
        fun setDelShopcart(res: ResBean)
        fun setDelKehuDizhi(res: ResBean)
        fun setKehudizhi(res: KehuDizhiRes)
    }

    interface Presenter : IPresenter<View> {
        /**
         * shangpin_id and shuliang are passed as Strings and price and weight as Float;
         * LijigoumaiModel.addgoumaijilu hands all ten values to the service in this same order.
         */
        fun addgoumaijilu(user_id: Int, password: String, shangpin_id: String, shuliang: String,
                          price: Float, weight: Float, addressId: Int, lxdh: String, liuyan: String, pay_type: Int)
        fun addkehudizhi(userId: Int, password: String, id: Int, kehuname: String, kehudianhua: String, kehudizhi: String)
        fun delKehudizhi(userId: Int, password: String, id: Int)
        fun delShopCart(user_id: Int, password: String, id: Int)
        fun requestKehuDizhiList(user_id: Int, password: String)
    }
}
