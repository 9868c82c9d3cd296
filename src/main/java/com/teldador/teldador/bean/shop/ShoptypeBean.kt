/*
 * One shop category; TypeAdapter shows its name.
 */
package com.teldador.teldador.bean.shop

data class ShoptypeBean(var id: Int = 0, var name: String = "", var pic: String? = null)
