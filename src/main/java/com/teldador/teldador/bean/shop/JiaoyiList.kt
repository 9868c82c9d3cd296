/*
 * One page of JiaoyiBean orders with its current_page number.
 */
package com.teldador.teldador.bean.shop

data class JiaoyiList(var current_page: Int = 0, var data: ArrayList<JiaoyiBean> = ArrayList())
