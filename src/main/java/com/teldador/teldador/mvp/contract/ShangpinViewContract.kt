/*
 * Declares an MVP pair with two requests: requestShangpinFind needs only an id, while
 * requestAddShopCart also needs the uid and password; results come back as ShangpinViewRes and
 * ResBean.
 */
package com.teldador.teldador.mvp.contract

import com.teldador.teldador.base.IBaseView
import com.teldador.teldador.base.IPresenter
import com.teldador.teldador.bean.ResBean
import com.teldador.teldador.bean.shop.ShangpinViewRes

interface ShangpinViewContract {
    interface View : IBaseView {
        fun setAddShopCart(res: ResBean)
        fun setShangpinFind(res: ShangpinViewRes)
    }

    interface Presenter : IPresenter<View> {
        fun requestAddShopCart(uid: Int, password: String, shangpin_id: Int)
        fun requestShangpinFind(id: Int)
    }
}
