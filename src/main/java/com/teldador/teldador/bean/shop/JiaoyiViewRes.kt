/*
 * Reply with status, tishi and one JiaoyiBean, which is null when absent.
 */
package com.teldador.teldador.bean.shop

data class JiaoyiViewRes(var status: Int = 0, var tishi: String = "", var jiaoyi: JiaoyiBean? = null)
