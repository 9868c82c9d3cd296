/*
 * Fetches banner data, type data and three product lists for the Shouye view through a model that
 * is created lazily. Every request follows the same steps: check that the view is attached, show
 * loading, subscribe to the model's stream, then dismiss loading and pass either the result or a
 * mapped error to the view. The Jingpin, Remai and Zhekou requests all call the same model method,
 * requestShangpinData, and differ only in which view setter receives the response's data field.
 * Each disposable is handed to the base presenter. The view is reached through mRootView?., so a
 * callback that runs while it is null does nothing.
 */
package com.teldador.teldador.mvp.presenter

import com.teldador.teldador.base.BasePresenter
import com.teldador.teldador.mvp.contract.ShouyeContract
import com.teldador.teldador.mvp.model.ShouyeModel
import com.teldador.teldador.net.exception.ExceptionHandle

class ShouyePresenter : BasePresenter<ShouyeContract.View>(), ShouyeContract.Presenter {

    /**
     * The model is built on first access, so no ShouyeModel exists until the first request.
     */
    private val shouyeModel: ShouyeModel by lazy {
        ShouyeModel()
    }

    private var nextPageUrl: String? = null

    private var geshou_id:Int = 0
    private var zhuanji_id:Int = 0
    private var gedan_id:Int = 0
    private var paihangbang_id:Int = 0
    private var category_id:Int = 0
    private var searchword:String = ""

    /**
     * The type, position and size arguments go to the model unchanged, and the whole banner
     * response goes to setBannerData.
     */
    override fun requestBannerData(type: Int, position: Int, size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = shouyeModel.requestBannerData(type,position, size)
                .subscribe(
                        { bannerList ->
                            mRootView?.apply {
                                dismissLoading()
                                setBannerData(bannerList)
                            }
                        },
                        { error ->
                            mRootView?.apply {
                                dismissLoading()
                                // Kotlin evaluates arguments left to right, so errorCode is read
                                // after handleException has run, and any value that call stores
                                // there is the one passed.
                                showError(ExceptionHandle.handleException(error), ExceptionHandle.errorCode)
                            }
                        }
                )
        // addSubscription gives the base presenter a reference to the disposable, which is
        // discarded otherwise once this method returns.
        addSubscription(disposable)
    }

    /**
     * tuijian, keyword, page and page_count are forwarded exactly as given; nothing is stored in
     * the presenter, so each page must be requested with explicit arguments.
     */
    override fun requestJingpinData(tuijian:String,keyword: String, page: Int,page_count: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = shouyeModel.requestShangpinData(tuijian, keyword, page, page_count)
                .subscribe(
                        { shangpinList ->
                            mRootView?.apply {
                                dismissLoading()
                                // Only the data field of the response reaches the view, and paging
                                // fields such as current_page are dropped here.
                                setJingpinData(shangpinList.data)
                            }
                        },
                        { error ->
                            mRootView?.apply {
                                dismissLoading()
                                showError(ExceptionHandle.handleException(error), ExceptionHandle.errorCode)
                            }
                        }
                )
        addSubscription(disposable)
    }

    /**
     * This is the same model call as requestJingpinData, so identical arguments issue a second
     * request; only the view setter differs.
     */
    override fun requestRemaiData(tuijian:String,keyword: String, page: Int,page_count: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = shouyeModel.requestShangpinData(tuijian, keyword, page, page_count)
                .subscribe(
                        { shangpinList ->
                            mRootView?.apply {
                                dismissLoading()
                                setRemaiData(shangpinList.data)
                            }
                        },
                        { error ->
                            mRootView?.apply {
                                dismissLoading()
                                showError(ExceptionHandle.handleException(error), ExceptionHandle.errorCode)
                            }
                        }
                )
        addSubscription(disposable)
    }

    /**
     * Takes no arguments, and the whole response, not a data field, goes to setTypeData.
     */
    override fun requestTypeData() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = shouyeModel.getTypeData()
                .subscribe(
                        { shouyelist ->
                            mRootView?.apply {
                                dismissLoading()
                                setTypeData(shouyelist)
                            }
                        },
                        { error ->
                            mRootView?.apply {
                                dismissLoading()
                                showError(ExceptionHandle.handleException(error), ExceptionHandle.errorCode)
                            }
                        }
                )
        addSubscription(disposable)
    }

    /**
     * This is a third caller of requestShangpinData, and its result list goes to setZhekouData.
     */
    override fun requestZhekouData(tuijian:String,keyword: String, page: Int,page_count: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = shouyeModel.requestShangpinData(tuijian, keyword, page, page_count)
                .subscribe(
                        { shangpinList ->
                            mRootView?.apply {
                                dismissLoading()
                                // On both success and error, loading is dismissed before the view
                                // is updated, so the indicator never stays up after the stream
                                // ends.
                                setZhekouData(shangpinList.data)
                            }
                        },
                        { error ->
                            mRootView?.apply {
                                dismissLoading()
                                showError(ExceptionHandle.handleException(error), ExceptionHandle.errorCode)
                            }
                        }
                )
        addSubscription(disposable)
    }
}
