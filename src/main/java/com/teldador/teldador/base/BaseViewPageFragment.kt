package com.teldador.teldador.base

/**
 * A BaseFragment for pages that refresh from outside (pull-to-refresh host, view pager).
 */
abstract class BaseViewPageFragment : BaseFragment() {

    open fun updateData() {
    }

    /** Whether the page is scrolled to its top, so a pull may refresh it. */
    open fun checkCanDoRefresh(): Boolean = true
}
