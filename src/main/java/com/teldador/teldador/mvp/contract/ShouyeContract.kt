/*
 * Declares an MVP pair for a screen with five parts, each with its own request and setter:
 * banners, shop types and three ShangpinBean lists queried with the same four arguments.
 */
package com.teldador.teldador.mvp.contract

import com.teldador.teldador.base.IBaseView
import com.teldador.teldador.base.IPresenter
import com.teldador.teldador.bean.BannerBean
import com.teldador.teldador.bean.shop.ShangpinBean
import com.teldador.teldador.bean.shop.ShoptypeBean

interface ShouyeContract {
    interface View : IBaseView {
        fun setBannerData(bannerlist: ArrayList<BannerBean>)
        fun setTypeData(typelist: ArrayList<ShoptypeBean>)
        fun setRemaiData(remailist: ArrayList<ShangpinBean>)
        fun setJingpinData(jingpinlist: ArrayList<ShangpinBean>)
        fun setZhekouData(zhekoulist: ArrayList<ShangpinBean>)
    }

    interface Presenter : IPresenter<View> {
        fun requestBannerData(type: Int, position: Int, size: Int)
        fun requestTypeData()
        /**
         * These three list requests share one signature; ShouyeModel serves them all through
         * requestShangpinData, which passes page_count before page to the service.
         */
        fun requestRemaiData(tuijian: String, keyword: String, page: Int, page_count: Int)
        fun requestJingpinData(tuijian: String, keyword: String, page: Int, page_count: Int)
        fun requestZhekouData(tuijian: String, keyword: String, page: Int, page_count: Int)
    }
}
