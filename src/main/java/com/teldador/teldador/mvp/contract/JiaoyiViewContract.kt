/*
 * Declares the view and presenter sides of one MVP screen: presenter calls take the user id and
 * password plus request fields, and view setters receive the parsed KehuDizhiRes, ResBean or
 * JiaoyiViewRes results.
 */
package com.teldador.teldador.mvp.contract

import com.teldador.teldador.base.IBaseView
import com.teldador.teldador.base.IPresenter
import com.teldador.teldador.bean.ResBean
import com.teldador.teldador.bean.shop.JiaoyiViewRes
import com.teldador.teldador.bean.shop.KehuDizhiRes

interface JiaoyiViewContract {
    interface View : IBaseView {
        fun setAddKehudizhi(res: KehuDizhiRes)
        fun setDelKehuDizhi(res: ResBean)
        fun setJiaoyiView(res: JiaoyiViewRes)
        fun setKehudizhi(res: KehuDizhiRes)
    }

    /**
     * Because it extends IPresenter<View>, any implementation is bound to this contract's View
     * type and no other.
     */
    interface Presenter : IPresenter<View> {
        fun addkehudizhi(user_id: Int, password: String, id: Int, kehuname: String, kehudianhua: String, kehudizhi: String)
        fun delKehudizhi(user_id: Int, password: String, id: Int)
        fun requestJiaoyiView(user_id: Int, password: String, id: Int)
        fun requestKehuDizhiList(user_id: Int, password: String)
    }
}
