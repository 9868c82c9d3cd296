/*
 * Declares an MVP pair with two requests: loadRuzhuView takes a ruzhu id and a Long uid and yields
 * one RuzhuViewBean, while getRuzhuCatData takes nothing and yields a ZixunCatBean list.
 */
package com.teldador.teldador.mvp.contract

import com.teldador.teldador.base.IBaseView
import com.teldador.teldador.base.IPresenter
import com.teldador.teldador.bean.ruzhu.RuzhuViewBean
import com.teldador.teldador.bean.zixun.ZixunCatBean

interface RuzhuViewContract {
    interface View : IBaseView {
        fun setRuzhuView(bean: RuzhuViewBean)
        fun showRuzhuCat(list: ArrayList<ZixunCatBean>)
    }

    interface Presenter : IPresenter<View> {
        fun loadRuzhuView(ruzhu_id: Int, uid: Long)
        fun getRuzhuCatData()
    }
}
