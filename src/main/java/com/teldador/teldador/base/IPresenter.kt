/*
 * Attach and detach contract, contravariant in the view type it accepts.
 */
package com.teldador.teldador.base

interface IPresenter<in V : IBaseView> {

    fun attachView(mRootView: V)

    fun detachView()
}
