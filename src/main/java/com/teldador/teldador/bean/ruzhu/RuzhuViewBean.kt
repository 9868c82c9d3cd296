/*
 * Reply holding one Ruzhuview or null; RuzhuListBean reuses the nested class for its list rows.
 */
package com.teldador.teldador.bean.ruzhu

data class RuzhuViewBean(var status: Int = 0, var tishi: String = "", var ruzhuview: Ruzhuview? = null) {
    data class Ruzhuview(var id: Int = 0, var logo: String? = null, var jiancheng: String? = null,
                         var follow: Int = 0, var zixun_count: Int = 0, var jianjie: String? = null)
}
