package com.teldador.teldador.net.exception

object ErrorStatus {

    const val SUCCESS = 0

    const val UNKNOWN_ERROR = 1002

    /** The server answered something unusable, or a request argument was wrong. */
    const val SERVER_ERROR = 1003

    const val NETWORK_ERROR = 1004

    const val PARSE_ERROR = 1005
}
