/*
 * Base for fragments that build their views in initView and put off their first load until
 * lazyLoad. onResume and onHiddenChanged both go through one check, so a hidden fragment loads
 * only when it is first shown.
 */
package com.teldador.teldador.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.classic.common.MultipleStatusView

abstract class BaseFragment : Fragment() {

    var mLayoutStatusView: MultipleStatusView? = null

    private var hasLoadData = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        lazyLoadIfVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        lazyLoadIfVisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the flag lets a rebuilt view load its data again.
        hasLoadData = false
    }

    /** lazyLoad runs once per view, when the fragment is first resumed or shown while not hidden. */
    private fun lazyLoadIfVisible() {
        // The view != null test keeps lazyLoad from running before the view exists or after it is
        // destroyed.
        if (!hasLoadData && view != null && !isHidden) {
            hasLoadData = true
            lazyLoad()
        }
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun lazyLoad()
}
