/*
 * Declares an MVP pair for a screen showing banners, shop types and a paged ShangpinBean list;
 * requestShangpinData starts a query by keyword, type_id and page_count, and loadMoreData, which
 * takes no arguments, relies on the presenter to keep that query.
 */
package com.teldador.teldador.mvp.contract

import com.teldador.teldador.base.IBaseView
import com.teldador.teldador.base.IPresenter
import com.teldador.teldador.bean.BannerBean
import com.teldador.teldador.bean.shop.ShangpinBean
import com.teldador.teldador.bean.shop.ShoptypeBean

interface TypeContract {
    interface View : IBaseView {
        fun setBannerData(bannerlist: ArrayList<BannerBean>)
        fun setTypeData(typelist: ArrayList<ShoptypeBean>)
        fun setShangpinData(shangpinlist: ArrayList<ShangpinBean>)
        fun setMoreData(itemList: ArrayList<ShangpinBean>)
    }

    interface Presenter : IPresenter<View> {
        fun loadMoreData()
        fun requestBannerData(type: Int, position: Int, size: Int)
        fun requestShangpinData(keyword: String, type_id: Int, page_count: Int)
        fun requestTypeData()
    }
}
