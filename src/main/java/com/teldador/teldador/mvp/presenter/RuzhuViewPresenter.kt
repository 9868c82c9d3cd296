/*
 * Handles two separate requests for the attached view: one detail record looked up by ruzhu_id and
 * uid, and the list of categories. Both follow the same steps: call checkViewAttached, show
 * loading and register the subscription through addSubscription. When the request ends, each
 * dismisses loading and then either delivers the data or shows the error produced by
 * ExceptionHandle.
 */
package com.teldador.teldador.mvp.presenter

import com.teldador.teldador.base.BasePresenter
import com.teldador.teldador.bean.ruzhu.RuzhuViewBean
import com.teldador.teldador.bean.zixun.ZixunCatBean
import com.teldador.teldador.mvp.contract.RuzhuViewContract
import com.teldador.teldador.mvp.model.RuzhuViewModel
import com.teldador.teldador.net.exception.ExceptionHandle
import java.util.ArrayList

class RuzhuViewPresenter :BasePresenter<RuzhuViewContract.View>(), RuzhuViewContract.Presenter{

    private val mModel : RuzhuViewModel by lazy {
        RuzhuViewModel()
    }
    override fun loadRuzhuView(ruzhu_id:Int,uid:Long) {

        checkViewAttached()
        mRootView?.showLoading()

        // Results that arrive after the view is gone are dropped, because every callback runs only
        // through mRootView?.run.
        addSubscription(mModel.getRuzhuViewData(ruzhu_id,uid).subscribe({t:RuzhuViewBean->
            mRootView?.run {
                dismissLoading()
                setRuzhuView(t)
            }
        },{e->
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(e),ExceptionHandle.errorCode)
            }
        }))
    }

    override fun getRuzhuCatData() {

        checkViewAttached()
        mRootView?.showLoading()

        addSubscription(mModel.getRuzhuCatData().subscribe({t:ArrayList<ZixunCatBean>->
            mRootView?.run {
                dismissLoading()
                showRuzhuCat(t)
            }
        },{e->
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(e),ExceptionHandle.errorCode)
            }
        }))
    }
}
