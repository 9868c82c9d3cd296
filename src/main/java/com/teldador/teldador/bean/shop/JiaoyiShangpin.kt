/*
 * An order line pairing a ShangpinBean with shuliang.
 */
package com.teldador.teldador.bean.shop

data class JiaoyiShangpin(var shangpin: ShangpinBean = ShangpinBean(), var shuliang: Int = 0)
