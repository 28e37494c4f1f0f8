/* Stand-in for the IronSource ad SDK, which is not served on Maven Central: a plain stand-in. */
package com.ironsource.mediationsdk;

public final class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();

    private ISBannerSize() {}
}
