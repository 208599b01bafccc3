// Stand-in for com.youth.banner.Transformer of youth's Banner 1.x: the page-change effects, as
// page transformer classes for Banner.setBannerAnimation.
package com.youth.banner;

import android.support.v4.view.ViewPager;

import com.youth.banner.transformer.AccordionTransformer;

public class Transformer {

    public static final Class<? extends ViewPager.PageTransformer> Accordion = AccordionTransformer.class;

    private Transformer() {
    }
}
