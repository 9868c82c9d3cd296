/*
 * Serves banners, shop types and a paged ShangpinList: the first page comes from getShangpinList,
 * and later pages come from a URL the caller supplies to getShangpinMore, so the caller keeps the
 * paging state.
 */
package com.teldador.teldador.mvp.model

import com.teldador.teldador.bean.BannerBean
import com.teldador.teldador.bean.shop.ShangpinList
import com.teldador.teldador.bean.shop.ShoptypeBean
import com.teldador.teldador.net.RetrofitManager
import com.teldador.teldador.net.scheduler.SchedulerUtils
import io.reactivex.Observable

class TypeModel {
    fun loadMoreData(url: String): Observable<ShangpinList> =
            RetrofitManager.service.getShangpinMore(url).compose(SchedulerUtils.ioToMain())

    fun requestBannerData(type: Int, position: Int, size: Int): Observable<ArrayList<BannerBean>> =
            RetrofitManager.service.getBanner(type, position, size).compose(SchedulerUtils.ioToMain())

    /**
     * Passes keyword, type_id and page_count in that order, plus a fixed trailing 1.
     */
    fun requestShangpinData(keyword: String, type_id: Int, page_count: Int): Observable<ShangpinList> =
            RetrofitManager.service.getShangpinList(keyword, type_id, page_count, 1).compose(SchedulerUtils.ioToMain())

    fun getTypeData(): Observable<ArrayList<ShoptypeBean>> =
            RetrofitManager.service.getShoptype().compose(SchedulerUtils.ioToMain())
}
