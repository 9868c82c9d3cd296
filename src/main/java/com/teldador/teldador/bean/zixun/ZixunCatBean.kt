/*
 * One news category: an id with its display name.
 */
package com.teldador.teldador.bean.zixun

data class ZixunCatBean(var id: Int = 0, var name: String = "")
