/*
 * One message row: type, nickname, optional pic, content and addtime.
 */
package com.teldador.teldador.bean.xiaoxi

data class Xiaoxi(var type: Int = 0, var nickname: String = "", var pic: String? = null,
                  var content: String = "", var addtime: Long = 0)
