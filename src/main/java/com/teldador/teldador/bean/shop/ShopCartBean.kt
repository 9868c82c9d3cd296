/*
 * One cart row; it is Serializable, which needs its ShangpinBean to be Serializable too.
 */
package com.teldador.teldador.bean.shop

import java.io.Serializable

data class ShopCartBean(var id: Int = 0, var shangpin: ShangpinBean = ShangpinBean(),
                        var shuoliang: Int = 0, var shangpin_id: String = "") : Serializable
