/*
 * One live channel; every field but id is nullable, so the adapters reading name and pic must
 * handle null.
 */
package com.teldador.teldador.bean.zhibo

data class ZhiboBean(var id: Int = 0, var name: String? = null, var pic: String? = null,
                     var appm3u8: String? = null, var url: String? = null, var appurl: String? = null,
                     var jianjie: String? = null, var shareurl: String? = null, var keywords: String? = null)
