/*
 * Holds a status code and a message text paired together.
 */
package com.teldador.teldador.chongxie.city

data class ResTishi(
        var status: Int,
        var tishi: String
)
