/*
 * Offers two fetches: getRuzhuViewData passes ruzhu_id and uid to getRuzhuView, and
 * getRuzhuCatData fetches a list from getZixunCat with no arguments; both apply
 * SchedulerUtils.ioToMain().
 */
package com.teldador.teldador.mvp.model

import com.teldador.teldador.bean.ruzhu.RuzhuViewBean
import com.teldador.teldador.bean.zixun.ZixunCatBean
import com.teldador.teldador.net.RetrofitManager
import com.teldador.teldador.net.scheduler.SchedulerUtils
import io.reactivex.Observable

class RuzhuViewModel {
    fun getRuzhuViewData(ruzhu_id: Int, uid: Long): Observable<RuzhuViewBean> =
            RetrofitManager.service.getRuzhuView(ruzhu_id, uid).compose(SchedulerUtils.ioToMain())

    fun getRuzhuCatData(): Observable<ArrayList<ZixunCatBean>> =
            RetrofitManager.service.getZixunCat().compose(SchedulerUtils.ioToMain())
}
