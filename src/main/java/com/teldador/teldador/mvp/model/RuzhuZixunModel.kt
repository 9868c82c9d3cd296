/*
 * requestZixunlistData asks getRuzhuZixunList for one ruzhu_id with a fixed trailing 1; later
 * pages come from loadMoreData, which passes the caller's URL to getXingwenMore, the call
 * WodeArticleModel and ZhiboViewModel also use.
 */
package com.teldador.teldador.mvp.model

import com.teldador.teldador.bean.zixun.XingwenBean
import com.teldador.teldador.net.RetrofitManager
import com.teldador.teldador.net.scheduler.SchedulerUtils
import io.reactivex.Observable

class RuzhuZixunModel {
    fun loadMoreData(url: String): Observable<XingwenBean> =
            RetrofitManager.service.getXingwenMore(url).compose(SchedulerUtils.ioToMain())

    fun requestZixunlistData(ruzhu_id: Int): Observable<XingwenBean> =
            RetrofitManager.service.getRuzhuZixunList(ruzhu_id, 1).compose(SchedulerUtils.ioToMain())
}
