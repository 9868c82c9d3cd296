/*
 * Holds the bundle key under which SplashActivity passes a target URL.
 */
package com.teldador.teldador

class IntentExtras {
    companion object {
        val urlKey = "tiao_zhuan_url"
    }
}
