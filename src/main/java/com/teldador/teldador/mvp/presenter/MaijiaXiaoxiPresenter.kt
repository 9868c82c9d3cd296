/*
 * Loads a list of messages with another party one page at a time and passes each page to the
 * attached view. requestMaijiaxiaoxi must run first, because it stores the query values and
 * fetches the first page. Until that request succeeds, nextPageUrl stays null and loadMoreData
 * does nothing. After every successful response, whether the first page or a later one, the URL is
 * rebuilt from the stored fields and asks for the page after the one the server reported.
 */
package com.teldador.teldador.mvp.presenter

import com.teldador.teldador.base.BasePresenter
import com.teldador.teldador.mvp.contract.MaijiaXiaoxiContract
import com.teldador.teldador.mvp.model.MaijiaXiaoxiModel
import com.teldador.teldador.net.exception.ExceptionHandle
import java.net.URLEncoder

class MaijiaXiaoxiPresenter : BasePresenter<MaijiaXiaoxiContract.View>(), MaijiaXiaoxiContract.Presenter {

    private val model : MaijiaXiaoxiModel by lazy {
        MaijiaXiaoxiModel()
    }

    /**
     * These values are kept from the last requestMaijiaxiaoxi call, so every later page URL is
     * rebuilt with the same query values.
     */
    private var uid:Long = 0L
    private var touid:Int = 0
    private var password:String = ""
    private var page_count:Int = 10
    /**
     * This stays null until a first page arrives; for example, a response with current_page 3 sets
     * it to ask for page 4.
     */
    private var nextPageUrl:String?=null


    override fun loadMoreData() {

        nextPageUrl?.let {

            addSubscription(
                model.loadMoreData(it).subscribe({t->
                    mRootView?.run {
                        nextPageUrl =
                            "shop/maijiaxiaoxi?state=STATE_PLACEHOLDER&uid=$uid&password=${URLEncoder.encode(password, "UTF-8")}&touid=$touid&page_count=$page_count&page=${t.current_page +1}"
                        setMoreMaijiaxiaoxi(t.data)
                    }
                },{e->
                    mRootView?.showError(ExceptionHandle.handleException(e),ExceptionHandle.errorCode)
                })
            )
        }
    }

    override fun requestMaijiaxiaoxi(uid: Long, password: String, touid: Int) {
        this.uid = uid
        this.touid = touid
        this.password = password

        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            model.requestMaijiaXiaoxi(uid.toInt(),password,touid,page_count).subscribe({t->
                mRootView?.run {
                    dismissLoading()
                    nextPageUrl =
                        "shop/maijiaxiaoxi?state=STATE_PLACEHOLDER&uid=$uid&password=${URLEncoder.encode(password, "UTF-8")}&touid=$touid&page_count=$page_count&page=${t.current_page +1}"
                    setMaijiaxiaoxi(t.data)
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
