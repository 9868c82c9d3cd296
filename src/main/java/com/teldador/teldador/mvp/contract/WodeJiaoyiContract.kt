/*
 * Declares an MVP pair with the same request shape as MaijiazhongxinViewContract, three filter
 * flags plus page_count, but answered through setWodeJiaoyi and setMoreWodeJiaoyi.
 */
package com.teldador.teldador.mvp.contract

import com.teldador.teldador.base.IBaseView
import com.teldador.teldador.base.IPresenter
import com.teldador.teldador.bean.shop.JiaoyiBean

interface WodeJiaoyiContract {
    interface View : IBaseView {
        fun setWodeJiaoyi(list: ArrayList<JiaoyiBean>)
        fun setMoreWodeJiaoyi(list: ArrayList<JiaoyiBean>)
    }

    interface Presenter : IPresenter<View> {
        fun loadMoreData()
        fun requestWodeJiaoyi(uid: Int, password: String, daizhifu: Int, daifahuo: Int, daishouhuo: Int, page_count: Int)
    }
}
