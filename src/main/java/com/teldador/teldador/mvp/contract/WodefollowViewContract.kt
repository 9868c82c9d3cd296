/*
 * Declares an MVP pair for a list tied to uid and password: setWodefollowlistData takes a whole
 * RuzhuListBean, while setMoreData takes RuzhuViewBean.Ruzhuview items, a different type from the
 * initial result.
 */
package com.teldador.teldador.mvp.contract

import com.teldador.teldador.base.IBaseView
import com.teldador.teldador.base.IPresenter
import com.teldador.teldador.bean.ruzhu.RuzhuListBean
import com.teldador.teldador.bean.ruzhu.RuzhuViewBean

interface WodefollowViewContract {
    interface View : IBaseView {
        fun setWodefollowlistData(ruzhuListBean: RuzhuListBean)
        fun setMoreData(itemList: ArrayList<RuzhuViewBean.Ruzhuview>)
    }

    interface Presenter : IPresenter<View> {
        fun loadMoreData()
        fun requestWodefollowlistData(uid: Long, password: String)
    }
}
