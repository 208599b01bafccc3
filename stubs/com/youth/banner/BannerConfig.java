// Stand-in for com.youth.banner.BannerConfig of youth's Banner 1.x (no registry serves it).
package com.youth.banner;

public class BannerConfig {

    /** Round dots, one a page, under the pictures. */
    public static final int CIRCLE_INDICATOR = 1;

    private BannerConfig() {
    }
}
