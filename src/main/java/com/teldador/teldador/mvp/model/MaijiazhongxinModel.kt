/*
 * Loads JiaoyiList pages: requestMaijiaJiaoyi passes the three filter flags and page_count to
 * getMaijiaJiaoyi with a fixed trailing 1, and loadMoreData follows a ready-made URL through
 * getJiaoyiMore, the same call WodeJiaoyiModel uses.
 */
package com.teldador.teldador.mvp.model

import com.teldador.teldador.bean.shop.JiaoyiList
import com.teldador.teldador.net.RetrofitManager
import com.teldador.teldador.net.scheduler.SchedulerUtils
import io.reactivex.Observable

class MaijiazhongxinModel {
    fun loadMoreData(url: String): Observable<JiaoyiList> =
            RetrofitManager.service.getJiaoyiMore(url).compose(SchedulerUtils.ioToMain())

    fun requestMaijiaJiaoyi(uid: Int, password: String, daizhifu: Int, daifahuo: Int, daishouhuo: Int,
                            page_count: Int): Observable<JiaoyiList> =
            RetrofitManager.service.getMaijiaJiaoyi(uid, password, daizhifu, daifahuo, daishouhuo, page_count, 1)
                    .compose(SchedulerUtils.ioToMain())
}
