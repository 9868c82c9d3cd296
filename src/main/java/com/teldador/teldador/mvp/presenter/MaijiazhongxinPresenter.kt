/*
 * Pages through a user's trade list, filtered by three integer flags from the caller, and passes
 * each page to the attached view. requestMaijiaJiaoyi copies every argument into fields, shows
 * loading and fetches the first page. On success it builds nextPageUrl from those fields so that
 * it points at the following page. loadMoreData follows that URL, replaces it with the URL for the
 * page after, and appends the results through setMoreMaijiaJiaoyi. While nextPageUrl is null,
 * loadMoreData returns without making a request.
 */
package com.teldador.teldador.mvp.presenter

import com.teldador.teldador.base.BasePresenter
import com.teldador.teldador.mvp.contract.MaijiazhongxinViewContract
import com.teldador.teldador.mvp.model.MaijiazhongxinModel
import com.teldador.teldador.net.exception.ExceptionHandle
import java.net.URLEncoder

class MaijiazhongxinPresenter : BasePresenter<MaijiazhongxinViewContract.View>(),MaijiazhongxinViewContract.Presenter {

    private val model : MaijiazhongxinModel by lazy {
        MaijiazhongxinModel()
    }

    private var uid:Int = 0
    private var password:String = ""
    private var daizhifu:Int = 0
    private var daifahuo:Int = 0
    private var daishouhuo:Int = 0
    /**
     * This stays 0 until requestMaijiaJiaoyi copies in the caller's value.
     */
    private var page_count:Int = 0
    private var nextPageUrl:String?=null



    override fun loadMoreData() {

        nextPageUrl?.let {
            addSubscription(
                model.loadMoreData(it).subscribe({t->
                    mRootView?.run {
                        // The URL is only rewritten while a view is attached; with current_page 2,
                        // the next call requests page 3.
                        nextPageUrl =
                            "shop/maijiajiaoyi?state=STATE_PLACEHOLDER&uid=$uid&password=${URLEncoder.encode(password, "UTF-8")}&daizhifu=$daizhifu&daifahuo=$daifahuo&daishouhuo=$daishouhuo&page_count=$page_count&page=${t.current_page +1}"
                        setMoreMaijiaJiaoyi(t.data)
                    }
                },{e->
                    mRootView?.showError(ExceptionHandle.handleException(e),ExceptionHandle.errorCode)
                })
            )
        }
    }

    override fun requestMaijiaJiaoyi(
        uid: Int,
        password: String,
        daizhifu: Int,
        daifahuo: Int,
        daishouhuo: Int,
        page_count: Int
    ) {

        this.daizhifu = daizhifu
        this.daifahuo = daifahuo
        this.daishouhuo = daishouhuo
        this.uid = uid
        this.password = password
        this.page_count = page_count

        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            model.requestMaijiaJiaoyi(uid,password,daizhifu,daifahuo,daishouhuo,page_count).subscribe({t->
                mRootView?.run {
                    dismissLoading()
                    nextPageUrl =
                        "shop/maijiajiaoyi?state=STATE_PLACEHOLDER&uid=$uid&password=${URLEncoder.encode(password, "UTF-8")}&daizhifu=$daizhifu&daifahuo=$daifahuo&daishouhuo=$daishouhuo&page_count=$page_count&page=${t.current_page +1}"
                    setMaijiaJiaoyi(t.data)
                }
            },{e->
                mRootView?.run {
                    dismissLoading()
                    showError(ExceptionHandle.handleException(e),ExceptionHandle.errorCode)
                }
            })
        )
    }
}
