/*
 * Reply with status, tishi and one ShangpinBean in find, null when absent.
 */
package com.teldador.teldador.bean.shop

data class ShangpinViewRes(var status: Int = 0, var tishi: String = "", var find: ShangpinBean? = null)
