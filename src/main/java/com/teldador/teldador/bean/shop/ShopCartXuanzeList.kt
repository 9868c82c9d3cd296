/*
 * A cart row with its list position, xuanze flag and shuliang; it has no defaults.
 */
package com.teldador.teldador.bean.shop

import java.io.Serializable

data class ShopCartXuanzeList(var position: Int, var xuanze: Boolean, var shuliang: Int,
                              var item: ShopCartBean) : Serializable
