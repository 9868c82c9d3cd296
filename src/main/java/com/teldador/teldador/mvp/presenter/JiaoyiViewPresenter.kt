/*
 * Sends customer and detail requests for a view and passes the results back to it.
 * requestJiaoyiView goes through JiaoyiViewModel, while adding, deleting and listing entries go
 * through a LijigoumaiModel. Every request runs the same steps: check that a view is attached,
 * show loading, subscribe to the model's stream, then dismiss loading and hand the view either the
 * result or a handled error. Each subscription is registered with addSubscription from the base
 * presenter. Because the view is reached through mRootView?.apply, a response that arrives while
 * no view is held updates nothing.
 */
package com.teldador.teldador.mvp.presenter

import com.teldador.teldador.base.BasePresenter
import com.teldador.teldador.mvp.contract.JiaoyiViewContract
import com.teldador.teldador.mvp.model.JiaoyiViewModel
import com.teldador.teldador.mvp.model.LijigoumaiModel
import com.teldador.teldador.net.exception.ExceptionHandle

class JiaoyiViewPresenter: BasePresenter<JiaoyiViewContract.View>(), JiaoyiViewContract.Presenter {

    private var nextPageUrl: String? = null
    private var page_count: Int = 0
    private var type_id: Int = 0
    private var keyword:String = ""
    /**
     * Created on first use by lazy, so requestJiaoyiView reuses one JiaoyiViewModel for all its
     * calls.
     */
    private val model by lazy { JiaoyiViewModel() }
    /**
     * Also lazy, and shared by the add, delete and list calls below, so those three always use the
     * same LijigoumaiModel instance.
     */
    private val dizhimodel by lazy { LijigoumaiModel() }

    override fun  addkehudizhi(user_id: Int,  password: String,
                               id: Int, kehuname:String, kehudianhua:String, kehudizhi:String) {
        // Runs before showLoading, so a call made without an attached view stops here before any
        // request is made.
        checkViewAttached()
        mRootView?.showLoading()
        // All six arguments go to the model unchanged and in the same order; this presenter does
        // no checks on the name, phone or text values.
        val disposable = dizhimodel.addkehudizhi(user_id, password, id, kehuname, kehudianhua, kehudizhi)
                .subscribe ({ res ->
                    mRootView?.apply {
                        dismissLoading()
                        setAddKehudizhi(res)
                    }
                } ,{ e ->
                    mRootView?.apply {
                        dismissLoading()
                        // Kotlin evaluates arguments left to right, so errorCode is read only
                        // after handleException(e) has run for this error.
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                }
                )
        // The disposable is kept by the base presenter rather than here, so this class never
        // disposes of it itself.
        addSubscription(disposable)
    }

    override fun delKehudizhi(user_id: Int, password: String, id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = dizhimodel.delkehudizhi(user_id, password, id)
                .subscribe ({ res ->
                    mRootView?.apply {
                        dismissLoading()
                        setDelKehuDizhi(res)
                    }
                } ,{ e ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                }
                )
        addSubscription(disposable)
    }

    /**
     * The only request here that uses model rather than dizhimodel; its result goes to
     * setJiaoyiView.
     */
    override fun requestJiaoyiView(user_id: Int, password: String, id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.requestJiaoyiView(user_id, password, id)
                .subscribe ({ res ->
                    mRootView?.apply {
                        dismissLoading()
                        setJiaoyiView(res)
                    }
                } ,{ e ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                }
                )
        addSubscription(disposable)
    }

    /**
     * Takes only the user id and password, and the whole response goes unchanged to setKehudizhi.
     */
    override fun requestKehuDizhiList(user_id: Int, password: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = dizhimodel.requestKehuDizhiList(user_id, password)
                .subscribe ({ res ->
                    mRootView?.apply {
                        dismissLoading()
                        setKehudizhi(res)
                    }
                } ,{ e ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                }
                )
        addSubscription(disposable)
    }

}
