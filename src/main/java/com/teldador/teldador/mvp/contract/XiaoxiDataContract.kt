/*
 * Declares an MVP pair for a Xiaoxi list requested by page number; since loadMoreData gets no
 * arguments, a presenter has to supply the uid, password and next page itself.
 */
package com.teldador.teldador.mvp.contract

import com.teldador.teldador.base.IBaseView
import com.teldador.teldador.base.IPresenter
import com.teldador.teldador.bean.xiaoxi.Xiaoxi

interface XiaoxiDataContract {
    interface View : IBaseView {
        fun setXiaoxiList(list: ArrayList<Xiaoxi>)
        fun setXiaoxiListMore(list: ArrayList<Xiaoxi>)
    }

    interface Presenter : IPresenter<View> {
        fun loadMoreData()
        fun requestXiaoxiData(uid: Long, password: String, page: Int)
    }
}
