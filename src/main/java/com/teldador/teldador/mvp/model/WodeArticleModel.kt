/*
 * Loads a XingwenBean list by act, uid and password through getWodeArticleList with a fixed
 * trailing 1, and loads later pages by passing the caller's URL to getXingwenMore.
 */
package com.teldador.teldador.mvp.model

import com.teldador.teldador.bean.zixun.XingwenBean
import com.teldador.teldador.net.RetrofitManager
import com.teldador.teldador.net.scheduler.SchedulerUtils
import io.reactivex.Observable

class WodeArticleModel {
    fun loadMoreData(url: String): Observable<XingwenBean> =
            RetrofitManager.service.getXingwenMore(url).compose(SchedulerUtils.ioToMain())

    fun requestWodeArticlelistData(act: String, uid: Long, password: String): Observable<XingwenBean> =
            RetrofitManager.service.getWodeArticleList(act, uid, password, 1).compose(SchedulerUtils.ioToMain())
}
