/*
 * A page number p with that page's Xiaoxi list.
 */
package com.teldador.teldador.bean.xiaoxi

data class XiaoxiData(var p: Int = 0, var list: ArrayList<Xiaoxi> = ArrayList())
