/*
 * One page of ShangpinBean with its current_page number.
 */
package com.teldador.teldador.bean.shop

data class ShangpinList(var current_page: Int = 0, var data: ArrayList<ShangpinBean> = ArrayList())
