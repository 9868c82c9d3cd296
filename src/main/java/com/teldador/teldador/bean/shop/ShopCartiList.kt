/*
 * Reply with status, tishi and the cart rows in data.
 */
package com.teldador.teldador.bean.shop

data class ShopCartiList(var status: Int = 0, var tishi: String = "", var data: ArrayList<ShopCartBean> = ArrayList())
