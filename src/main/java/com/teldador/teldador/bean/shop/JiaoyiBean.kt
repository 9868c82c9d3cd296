/*
 * One order: its line items, Float amounts, the zhifu, fahuo and shouhuo ints, courier fields and
 * a KehuDizhiBean address. Every field has a default, so an instance can be built with no
 * arguments.
 */
package com.teldador.teldador.bean.shop

data class JiaoyiBean(var id: Int = 0, var addtime: Long = 0, var nickname: String = "", var uid: Int = 0,
                      var jiaoyi_shangpin_list: ArrayList<JiaoyiShangpin> = ArrayList(),
                      var lxdh: String = "", var liuyan: String = "", var jine: Float = 0f,
                      var kuaidifei: Float = 0f, var zhifu: Int = 0, var fahuo: Int = 0,
                      var shouhuo: Int = 0, var status: Int = 0, var kuaidiname: String = "",
                      var fahuoshuoming: String = "", var kuaididanhao: String = "",
                      var kehudizhi: KehuDizhiBean = KehuDizhiBean())
