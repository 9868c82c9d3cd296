/*
 * Handles a tap on a trade row by checking whether the trade's zhifu flag equals 1.
 */
package com.teldador.teldador.adapter

import android.view.View
import com.teldador.teldador.bean.shop.JiaoyiBean

internal class BeanClickListener(private val bean: JiaoyiBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (bean.zhifu == 1) {
        } else {
        }
    }
}
