/*
 * Scales and fades ViewPager pages by their offset from the centre. Pages fully out of view are
 * hidden, and pages within one page width are scaled by distance, with alpha derived from that
 * scale.
 */
package com.velradex.fancy.keyboard.stylish.photo.transformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page animation of the background-category pager: the page moving away shrinks and fades, the
 * page coming in grows back to full size.
 */
public class BgPageTransformer implements ViewPager.PageTransformer {
    public static final float MIN_SCALE = 0.85f;
    public static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Maps scale 0.85..1 linearly onto alpha 0.5..1. At position 0.1, scale is 0.9, giving
        // alpha 0.5 + (0.05/0.15)×0.5 ≈ 0.67; past position 0.15 both stay at their minimums.
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
