/*
 * Declares an MVP pair whose only exchange is a banner request by type, position and size,
 * answered with an ArrayList of BannerBean.
 */
package com.teldador.teldador.mvp.contract

import com.teldador.teldador.base.IBaseView
import com.teldador.teldador.base.IPresenter
import com.teldador.teldador.bean.BannerBean

interface MainContract {
    interface View : IBaseView {
        fun setBannerData(bannerlist: ArrayList<BannerBean>)
    }

    interface Presenter : IPresenter<View> {
        fun requestBannerData(type: Int, position: Int, size: Int)
    }
}
