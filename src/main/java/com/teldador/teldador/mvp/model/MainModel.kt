/*
 * Forwards banner requests by type, position and size to the service's getBanner, the same call
 * ShouyeModel, TypeModel and ZhiboListModel make, with SchedulerUtils.ioToMain() applied.
 */
package com.teldador.teldador.mvp.model

import com.teldador.teldador.bean.BannerBean
import com.teldador.teldador.net.RetrofitManager
import com.teldador.teldador.net.scheduler.SchedulerUtils
import io.reactivex.Observable

class MainModel {
    fun requestBannerData(type: Int, position: Int, size: Int): Observable<ArrayList<BannerBean>> =
            RetrofitManager.service.getBanner(type, position, size).compose(SchedulerUtils.ioToMain())
}
