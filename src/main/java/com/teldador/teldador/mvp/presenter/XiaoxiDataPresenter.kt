/*
 * Loads a user's message list and further pages of it for the attached view. Unlike the
 * address-based paging of similar presenters, it keeps only the number of the next page.
 * requestXiaoxiData stores uid and password, shows loading and requests the given page. Every
 * successful response sets the stored page to the returned p plus one. loadMoreData always sends a
 * request with the stored uid, password and page, so before any first load it uses the fields'
 * initial values.
 */
package com.teldador.teldador.mvp.presenter

import com.teldador.teldador.base.BasePresenter
import com.teldador.teldador.bean.xiaoxi.XiaoxiData
import com.teldador.teldador.mvp.contract.XiaoxiDataContract
import com.teldador.teldador.mvp.model.XiaoxiDataModel
import com.teldador.teldador.net.exception.ExceptionHandle

class XiaoxiDataPresenter : BasePresenter<XiaoxiDataContract.View>(), XiaoxiDataContract.Presenter {

    private val xiaoxiDataModel: XiaoxiDataModel by lazy {
        XiaoxiDataModel()
    }

    private var password: String = "teldador"
    private var uid: Long = 0
    /**
     * Number of the next page to request; after each successful response it is the returned p plus
     * one.
     */
    private var page: Int = 0

    override fun loadMoreData() {

        // No guard here: the request goes out on every call, using whatever values the fields
        // hold.
        val disposable = xiaoxiDataModel.loadMoreData(uid,password,page).subscribe(
                { data ->
                    mRootView?.apply {
                        // Example: a response with p 3 sets page to 4, so the next call asks for
                        // page 4.
                        page = data.p + 1
                        setXiaoxiListMore(data.list)
                    }
                },
                { t ->
                    mRootView?.showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                })
        addSubscription(disposable)

    }

    /**
     * The page argument is used only for this request and is not stored; the stored page comes
     * from the response.
     */
    override fun requestXiaoxiData(uid: Long, password: String, page: Int) {
        this@XiaoxiDataPresenter.uid = uid
        this@XiaoxiDataPresenter.password = password
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = xiaoxiDataModel.requestXiaoxiList(uid, password, page)
                .subscribe(
                        { data ->
                            mRootView?.apply {
                                dismissLoading()
                                // The this@ qualifier is needed because a bare page here would
                                // name the read-only page parameter of this method rather than the
                                // field.
                                this@XiaoxiDataPresenter.page = data.p + 1
                                setXiaoxiList(data.list)
                            }
                        },
                        { throwable ->
                            mRootView?.apply {
                                showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                            }
                        })
        addSubscription(disposable)

    }

}
