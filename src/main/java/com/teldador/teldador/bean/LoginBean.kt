/*
 * Login reply: status and tishi, then uid, password and nickname.
 */
package com.teldador.teldador.bean

data class LoginBean(var status: Int = 0, var tishi: String = "", var uid: Long = 0,
                     var password: String = "", var nickname: String = "")
