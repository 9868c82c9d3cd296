/*
 * Banner fields with defaults; murl, title and description may be null.
 */
package com.teldador.teldador.bean

data class BannerBean(var pic: String = "", var urltype: String = "", var murl: String? = null,
                      var title: String? = null, var description: String? = null)
