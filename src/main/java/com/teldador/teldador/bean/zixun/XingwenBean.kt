/*
 * One page of articles. Each Data carries a Long aid, the same type XingwenViewActivity reads from
 * its "aid" extra, plus covers and counts.
 */
package com.teldador.teldador.bean.zixun

data class XingwenBean(var current_page: Int = 0, var data: ArrayList<Data> = ArrayList()) {
    data class Data(var aid: Long = 0, var pic: String? = null, var title: String? = null,
                    var dateline: Long = 0, var cover_count: Int = 0, var cover2: String? = null,
                    var cover3: String? = null, var commentcount: Int = 0, var zancount: Int = 0)
}
