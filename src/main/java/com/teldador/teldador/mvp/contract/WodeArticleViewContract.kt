/*
 * Declares an MVP pair for a XingwenBean list chosen by an act string, uid and password;
 * setWodeArticlelistData gets the whole bean, setMoreData only XingwenBean.Data items, and
 * loadMoreData has no parameters.
 */
package com.teldador.teldador.mvp.contract

import com.teldador.teldador.base.IBaseView
import com.teldador.teldador.base.IPresenter
import com.teldador.teldador.bean.zixun.XingwenBean

interface WodeArticleViewContract {
    interface View : IBaseView {
        fun setWodeArticlelistData(bean: XingwenBean)
        fun setMoreData(itemList: ArrayList<XingwenBean.Data>)
    }

    interface Presenter : IPresenter<View> {
        fun loadMoreData()
        fun requestWodeArticlelistData(act: String, uid: Long, password: String)
    }
}
