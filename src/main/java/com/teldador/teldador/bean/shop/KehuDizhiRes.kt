/*
 * Reply with status, tishi and a list of KehuDizhiBean, empty by default.
 */
package com.teldador.teldador.bean.shop

data class KehuDizhiRes(var status: Int = 0, var tishi: String = "", var dizhilist: ArrayList<KehuDizhiBean> = ArrayList())
