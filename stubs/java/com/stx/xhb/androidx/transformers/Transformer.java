// Stand-in for XBanner's Transformer (com.stx.xhb.androidx), which no registry serves: only the values this app uses.
package com.stx.xhb.androidx.transformers;

public enum Transformer {
    /** The plain ViewPager slide. */
    Default
}
