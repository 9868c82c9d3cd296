/*
 * Fetches a MaijiaXiaoxiList in two ways: requestMaijiaXiaoxi builds the initial call from its
 * arguments plus a fixed trailing 1, while loadMoreData fetches whatever relative URL it is given,
 * so paging state lives in the caller.
 */
package com.teldador.teldador.mvp.model

import com.teldador.teldador.bean.xiaoxi.MaijiaXiaoxiList
import com.teldador.teldador.net.RetrofitManager
import com.teldador.teldador.net.scheduler.SchedulerUtils
import io.reactivex.Observable

class MaijiaXiaoxiModel {
    fun loadMoreData(url: String): Observable<MaijiaXiaoxiList> =
            RetrofitManager.service.getMaijiaXiaoxiMore(url).compose(SchedulerUtils.ioToMain())

    fun requestMaijiaXiaoxi(uid: Int, password: String, touid: Int, page_count: Int): Observable<MaijiaXiaoxiList> =
            RetrofitManager.service.getMaijiaXiaoxi(uid, password, touid, page_count, 1).compose(SchedulerUtils.ioToMain())
}
