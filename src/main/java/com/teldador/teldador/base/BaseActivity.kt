/*
 * Base for activities: onCreate sets the layout from layoutId, then calls initData, initView and
 * start in that order, so setup comes before the first load.
 */
package com.teldador.teldador.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.classic.common.MultipleStatusView

abstract class BaseActivity : AppCompatActivity() {

    var mLayoutStatusView: MultipleStatusView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        initData()
        initView()
        start()
    }

    abstract fun layoutId(): Int

    abstract fun initData()

    abstract fun initView()

    abstract fun start()
}
