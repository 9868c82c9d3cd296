/*
 * Declares the MVP pair that ZhiboListPresenter implements: banners, a ZhiboBean list started by
 * requestZhiboList, and further pages through loadMoreData.
 */
package com.teldador.teldador.mvp.contract

import com.teldador.teldador.base.IBaseView
import com.teldador.teldador.base.IPresenter
import com.teldador.teldador.bean.BannerBean
import com.teldador.teldador.bean.zhibo.ZhiboBean

interface ZhiboListContract {
    interface View : IBaseView {
        fun setBannerData(bannerlist: ArrayList<BannerBean>)
        /**
         * ZhiboListPresenter never calls this; it sends empty pages to setZhiboList or
         * setZhiboListMore instead.
         */
        fun setEmptyView()
        fun setZhiboList(itemList: ArrayList<ZhiboBean>)
        fun setZhiboListMore(itemList: ArrayList<ZhiboBean>)
    }

    interface Presenter : IPresenter<View> {
        fun requestZhiboList(type_id: Int, tuijian: Int, keyword: String, order: String, cat_id: Int)
        fun requestBannerData(type: Int, position: Int, size: Int)
        fun loadMoreData()
    }
}
