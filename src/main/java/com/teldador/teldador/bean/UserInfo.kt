/*
 * User uid, password and nickname, each with a default value.
 */
package com.teldador.teldador.bean

data class UserInfo(var uid: Long = 0, var password: String = "", var nickname: String = "")
