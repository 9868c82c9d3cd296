/*
 * One page of Ruzhuview entries with its current_page number.
 */
package com.teldador.teldador.bean.ruzhu

data class RuzhuListBean(var current_page: Int = 0, var data: ArrayList<RuzhuViewBean.Ruzhuview> = ArrayList())
