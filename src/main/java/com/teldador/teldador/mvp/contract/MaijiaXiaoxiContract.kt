/*
 * Declares an MVP pair for a Xiaoxi list with one setter for the initial list and one for more
 * items; since loadMoreData takes no arguments, a presenter must keep the current query itself.
 */
package com.teldador.teldador.mvp.contract

import com.teldador.teldador.base.IBaseView
import com.teldador.teldador.base.IPresenter
import com.teldador.teldador.bean.xiaoxi.Xiaoxi

interface MaijiaXiaoxiContract {
    interface View : IBaseView {
        fun setMaijiaxiaoxi(list: ArrayList<Xiaoxi>)
        fun setMoreMaijiaxiaoxi(list: ArrayList<Xiaoxi>)
    }

    interface Presenter : IPresenter<View> {
        fun loadMoreData()
        fun requestMaijiaxiaoxi(uid: Long, password: String, touid: Int)
    }
}
