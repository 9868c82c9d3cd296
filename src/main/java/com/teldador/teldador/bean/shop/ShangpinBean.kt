/*
 * One product. It is Serializable because the Serializable ShopCartBean holds one, and serializing
 * the cart row needs every field to serialize too.
 */
package com.teldador.teldador.bean.shop

import java.io.Serializable

data class ShangpinBean(var id: Int = 0, var name: String? = null, var jine: Float = 0f,
                        var pic: String? = null, var kucun: Int = 0, var danwei: String = "",
                        var baoyou: Int = 0, var yunfei: Float = 0f, var nickname: String = "",
                        var uid: Int = 0) : Serializable
