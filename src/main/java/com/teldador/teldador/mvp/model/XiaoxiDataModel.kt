/*
 * Pages through XiaoxiData by page number instead of by URL.
 */
package com.teldador.teldador.mvp.model

import com.teldador.teldador.bean.xiaoxi.XiaoxiData
import com.teldador.teldador.net.RetrofitManager
import com.teldador.teldador.net.scheduler.SchedulerUtils
import io.reactivex.Observable

class XiaoxiDataModel {
    /**
     * Delegates to requestXiaoxiList, so first and later pages hit the same getXiaoxiList call and
     * differ only in the page the caller passes.
     */
    fun loadMoreData(uid: Long, password: String, page: Int): Observable<XiaoxiData> = requestXiaoxiList(uid, password, page)

    fun requestXiaoxiList(uid: Long, password: String, page: Int): Observable<XiaoxiData> =
            RetrofitManager.service.getXiaoxiList(uid, password, page).compose(SchedulerUtils.ioToMain())
}
