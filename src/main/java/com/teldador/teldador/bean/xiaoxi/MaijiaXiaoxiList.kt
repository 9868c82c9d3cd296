/*
 * One page of Xiaoxi with its current_page number.
 */
package com.teldador.teldador.bean.xiaoxi

data class MaijiaXiaoxiList(var current_page: Int = 0, var data: ArrayList<Xiaoxi> = ArrayList())
