package com.teldador.teldador.chongxie

import com.stx.xhb.androidx.entity.SimpleBannerInfo
import com.teldador.teldador.bean.BannerBean

/**
 * XBanner item wrapping one BannerBean; XBanner loads its pic.
 */
class BannerxInfo(val banner: BannerBean) : SimpleBannerInfo() {

    override fun getXBannerUrl(): Any = banner.pic
}
