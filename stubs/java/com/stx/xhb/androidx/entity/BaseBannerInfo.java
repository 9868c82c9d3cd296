// Stand-in for XBanner's BaseBannerInfo (com.stx.xhb.androidx), which no registry serves: only the members this app calls.
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
