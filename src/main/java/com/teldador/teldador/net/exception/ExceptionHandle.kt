/*
 * Maps a failed request's Throwable to a Chinese message and an ErrorStatus code, stores both in
 * shared fields that each call overwrites, and returns the message.
 */
package com.teldador.teldador.net.exception

import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import org.json.JSONException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

/**
 * Turns a request failure into a message; errorCode and errorMsg keep the last result.
 */
object ExceptionHandle {

    /**
     * Holds the code of the most recent failure and stays UNKNOWN_ERROR until the first call.
     */
    var errorCode = ErrorStatus.UNKNOWN_ERROR

    var errorMsg = "请求失败，请稍后重试"

    fun handleException(e: Throwable): String {
        e.printStackTrace()
        // Branches are tried top to bottom. Gson's JsonSyntaxException is a JsonParseException, so
        // it lands in the parse branch. An HTTP error status from Retrofit matches none of the
        // listed types and is reported as unknown.
        when (e) {
            is SocketTimeoutException, is ConnectException, is UnknownHostException -> {
                errorMsg = "网络连接异常，请检查网络"
                errorCode = ErrorStatus.NETWORK_ERROR
            }
            is JsonParseException, is MalformedJsonException, is JSONException, is ParseException -> {
                errorMsg = "数据解析异常"
                errorCode = ErrorStatus.PARSE_ERROR
            }
            is IllegalArgumentException -> {
                errorMsg = "参数错误"
                errorCode = ErrorStatus.SERVER_ERROR
            }
            else -> {
                errorMsg = "未知错误，请稍后重试"
                errorCode = ErrorStatus.UNKNOWN_ERROR
            }
        }
        return errorMsg
    }
}
