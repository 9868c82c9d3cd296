/*
 * Declares an MVP pair for a XingwenBean list of one ruzhu_id; setZixunlistData receives a whole
 * bean, setMoreData only lists of XingwenBean.Data items.
 */
package com.teldador.teldador.mvp.contract

import com.teldador.teldador.base.IBaseView
import com.teldador.teldador.base.IPresenter
import com.teldador.teldador.bean.zixun.XingwenBean

interface RuzhuZixunContract {
    interface View : IBaseView {
        fun setZixunlistData(bean: XingwenBean)
        fun setMoreData(itemList: ArrayList<XingwenBean.Data>)
    }

    interface Presenter : IPresenter<View> {
        fun loadMoreData()
        fun requestZixunlistData(ruzhu_id: Int)
    }
}
