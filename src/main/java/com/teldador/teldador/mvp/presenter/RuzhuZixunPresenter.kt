/*
 * Fetches a paged list of XingwenBean items for one ruzhu_id through RuzhuZixunModel and hands
 * each page to the attached view. requestZixunlistData has to run first, because its success
 * callback builds nextPageUrl from the reply's current_page. loadMoreData only sends a request
 * while that URL is set. Both methods pass their disposable to addSubscription, and failures go
 * through ExceptionHandle before reaching the view's showError.
 */
package com.teldador.teldador.mvp.presenter

import com.teldador.teldador.base.BasePresenter
import com.teldador.teldador.bean.zixun.XingwenBean
import com.teldador.teldador.mvp.contract.RuzhuZixunContract
import com.teldador.teldador.mvp.model.RuzhuZixunModel
import com.teldador.teldador.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

class RuzhuZixunPresenter : BasePresenter<RuzhuZixunContract.View>(), RuzhuZixunContract.Presenter {
    /**
     * Stays null until a first page has arrived while a view was attached, so loadMoreData does
     * nothing before that.
     */
    private var nextPageUrl: String ?= null
    /**
     * Kept from the last requestZixunlistData call so loadMoreData can rebuild the next page URL
     * for the same id.
     */
    private var ruzhu_id : Int = 0
    private val ruzhuZixunModel by lazy {
        RuzhuZixunModel()
    }

    override fun loadMoreData() {
        nextPageUrl ?.let {
            val disposable = ruzhuZixunModel.loadMoreData(it)
                .subscribe(object : Consumer<XingwenBean>{
                    override fun accept(bean: XingwenBean) {
                        mRootView?.run {
                            // Built inside mRootView?.run, so the URL only advances when a view is
                            // attached; a reply with current_page 2 points the next call at
                            // page=3.
                            nextPageUrl = "index/ruzhuzixunlist/?ruzhu_id=$ruzhu_id&state=klsadflaasdfadsdesd121we&page=${bean.current_page+1}"
                            setMoreData(bean.data)
                        }
                    }

                },object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        // There is no dismissLoading here, since loadMoreData never shows a
                        // loading state.
                        mRootView?.showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }

                })
            addSubscription(disposable)
        }
    }

    override fun requestZixunlistData(ruzhu_id: Int) {
        this.ruzhu_id = ruzhu_id
        checkViewAttached()
        mRootView?.showLoading()

        val disposable = ruzhuZixunModel.requestZixunlistData(ruzhu_id)
            .subscribe(object : Consumer<XingwenBean> {
                override fun accept(bean: XingwenBean) {
                    mRootView?.run {
                        dismissLoading()
                        nextPageUrl = "index/ruzhuzixunlist/?ruzhu_id=$ruzhu_id&state=klsadflaasdfadsdesd121we&page=${bean.current_page+1}"
                        setZixunlistData(bean)
                    }
                }

            },object :Consumer<Throwable>{
                override fun accept(e: Throwable) {
                    mRootView?.run {
                        dismissLoading()
                        showError(
                            ExceptionHandle.handleException(
                                e
                            ), ExceptionHandle.errorCode
                        )
                    }

                }

            })
        addSubscription(disposable)
    }
}
