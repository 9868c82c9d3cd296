/*
 * Loading and error callbacks that a presenter's view must implement.
 */
package com.teldador.teldador.base

interface IBaseView {

    fun showLoading()

    fun dismissLoading()

    fun showError(msg: String, errorCode: Int)
}
