/*
 * A ResBean-shaped reply that also carries a jiaoyi_id.
 */
package com.teldador.teldador.bean

data class ResGoumaiJiluBean(var status: Int = 0, var tishi: String = "", var jiaoyi_id: Int = 0)
