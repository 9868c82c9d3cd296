/*
 * Fetches XingwenBean results through RetrofitManager.service and passes each Observable through
 * SchedulerUtils.ioToMain before any caller subscribes.
 */
package com.teldador.teldador.mvp.model

import com.teldador.teldador.bean.zixun.XingwenBean
import com.teldador.teldador.net.RetrofitManager
import com.teldador.teldador.net.scheduler.SchedulerUtils
import io.reactivex.Observable

class ZhiboViewModel {
    /**
     * The second argument to search is fixed at 1, whatever the keyword.
     */
    fun getSearchResult(keyword: String): Observable<XingwenBean> =
            RetrofitManager.service.search(keyword, 1).compose(SchedulerUtils.ioToMain())

    fun loadMoreData(url: String): Observable<XingwenBean> =
            RetrofitManager.service.getXingwenMore(url).compose(SchedulerUtils.ioToMain())
}
