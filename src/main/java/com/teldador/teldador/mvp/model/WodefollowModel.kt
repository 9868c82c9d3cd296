/*
 * Loads a RuzhuListBean for uid and password through getWodefollowList with a fixed trailing 1,
 * and loads later pages by passing the caller's URL to getRuzhuListMore, both with
 * SchedulerUtils.ioToMain() applied.
 */
package com.teldador.teldador.mvp.model

import com.teldador.teldador.bean.ruzhu.RuzhuListBean
import com.teldador.teldador.net.RetrofitManager
import com.teldador.teldador.net.scheduler.SchedulerUtils
import io.reactivex.Observable

class WodefollowModel {
    fun loadMoreData(url: String): Observable<RuzhuListBean> =
            RetrofitManager.service.getRuzhuListMore(url).compose(SchedulerUtils.ioToMain())

    fun requestWodefollowlistData(uid: Long, password: String): Observable<RuzhuListBean> =
            RetrofitManager.service.getWodefollowList(uid, password, 1).compose(SchedulerUtils.ioToMain())
}
