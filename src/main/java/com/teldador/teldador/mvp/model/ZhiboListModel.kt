/*
 * Provides ZhiboListPresenter's three calls: the initial list from getZhiboList with a fixed
 * trailing 1, banners from getBanner, and later pages from the URL built by
 * ZhiboListPresenter.pageUrl and passed to getZhiboMore; all three apply
 * SchedulerUtils.ioToMain().
 */
package com.teldador.teldador.mvp.model

import com.teldador.teldador.bean.BannerBean
import com.teldador.teldador.bean.zhibo.ZhiboListBean
import com.teldador.teldador.net.RetrofitManager
import com.teldador.teldador.net.scheduler.SchedulerUtils
import io.reactivex.Observable

class ZhiboListModel {
    fun requestZhiboList(type_id: Int, tuijian: Int, keyword: String, order: String, cat_id: Int): Observable<ZhiboListBean> =
            RetrofitManager.service.getZhiboList(type_id, tuijian, keyword, order, cat_id, 1).compose(SchedulerUtils.ioToMain())

    fun requestBannerData(type: Int, position: Int, size: Int): Observable<ArrayList<BannerBean>> =
            RetrofitManager.service.getBanner(type, position, size).compose(SchedulerUtils.ioToMain())

    fun loadMoreData(url: String): Observable<ZhiboListBean> =
            RetrofitManager.service.getZhiboMore(url).compose(SchedulerUtils.ioToMain())
}
