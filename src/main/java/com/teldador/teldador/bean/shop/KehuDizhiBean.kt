/*
 * One address record: an id plus kehuname, kehudianhua and kehudizhi strings.
 */
package com.teldador.teldador.bean.shop

data class KehuDizhiBean(var id: Int = 0, var kehuname: String = "", var kehudianhua: String = "",
                         var kehudizhi: String = "")
