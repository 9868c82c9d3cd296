/*
 * One page of ZhiboBean channels with its current_page number.
 */
package com.teldador.teldador.bean.zhibo

data class ZhiboListBean(var current_page: Int = 0, var data: ArrayList<ZhiboBean> = ArrayList())
