/*
 * Bare reply made of a status code and a tishi text.
 */
package com.teldador.teldador.bean

data class ResBean(var status: Int = 0, var tishi: String = "")
