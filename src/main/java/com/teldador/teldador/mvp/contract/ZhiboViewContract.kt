/*
 * Declares the MVP pair that ZhiboViewPresenter implements: querySearchData's first page goes to
 * setSearchResult, later pages to setloadMoreDataResult, and an empty later page to setEmptyView.
 */
package com.teldador.teldador.mvp.contract

import com.teldador.teldador.base.IBaseView
import com.teldador.teldador.base.IPresenter
import com.teldador.teldador.bean.zixun.XingwenBean

interface ZhiboViewContract {
    interface View : IBaseView {
        fun setEmptyView()
        fun setSearchResult(bean: XingwenBean)
        fun setloadMoreDataResult(bean: XingwenBean)
    }

    interface Presenter : IPresenter<View> {
        fun querySearchData(keyword: String)
        fun loadMoreData()
    }
}
