/*
 * Declares an MVP pair for JiaoyiBean lists filtered by the daizhifu, daifahuo and daishouhuo
 * flags with a page_count; loadMoreData takes no arguments, so a presenter must remember the
 * filter and the next page between calls.
 */
package com.teldador.teldador.mvp.contract

import com.teldador.teldador.base.IBaseView
import com.teldador.teldador.base.IPresenter
import com.teldador.teldador.bean.shop.JiaoyiBean

interface MaijiazhongxinViewContract {
    interface View : IBaseView {
        fun setMaijiaJiaoyi(list: ArrayList<JiaoyiBean>)
        fun setMoreMaijiaJiaoyi(list: ArrayList<JiaoyiBean>)
    }

    interface Presenter : IPresenter<View> {
        fun loadMoreData()
        fun requestMaijiaJiaoyi(uid: Int, password: String, daizhifu: Int, daifahuo: Int, daishouhuo: Int, page_count: Int)
    }
}
