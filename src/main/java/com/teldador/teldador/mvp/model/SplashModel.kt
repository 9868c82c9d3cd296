/*
 * Forwards a banner request to getSplashBanner, which unlike getBanner also takes offset and
 * limit, and applies SchedulerUtils.ioToMain() before returning the Observable.
 */
package com.teldador.teldador.mvp.model

import com.teldador.teldador.bean.BannerBean
import com.teldador.teldador.net.RetrofitManager
import com.teldador.teldador.net.scheduler.SchedulerUtils
import io.reactivex.Observable

class SplashModel {
    fun requestBannerData(type: Int, position: Int, size: Int, offset: Int, limit: Int): Observable<ArrayList<BannerBean>> =
            RetrofitManager.service.getSplashBanner(type, position, size, offset, limit).compose(SchedulerUtils.ioToMain())
}
