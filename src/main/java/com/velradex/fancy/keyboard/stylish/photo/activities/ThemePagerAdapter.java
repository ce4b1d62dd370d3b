/*
 * Supplies a MagicIndicator navigator with three tab titles from ThemeCatalog.themeNames and a
 * coloured line indicator beneath them; each title's click is handled by a
 * ViewPagerTabClickListener built with this adapter's ViewPager and that title's index.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import app.keyboard.themes.ThemeCatalog;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public final class ThemePagerAdapter extends CommonNavigatorAdapter {
    public final ViewPager pager;

    public ThemePagerAdapter(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final int getCount() {
        // The count is fixed, so themeNames must hold at least three entries or getTitleView
        // throws ArrayIndexOutOfBoundsException.
        return 3;
    }

    @Override
    public final LinePagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_WRAP_CONTENT sizes the line to the title text rather than the full tab width.
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
        // Sizes are given in dp and converted to pixels by screen density, so 2 dp becomes 4 px at
        // a density of 2.0.
        indicator.setYOffset(UIUtil.dip2px(context, 37.0));
        indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
        indicator.setColors(Color.parseColor("#FF4081"),
                Color.parseColor("#2196f3"),
                Color.parseColor("#455A64"));
        return indicator;
    }

    @Override
    public final ColorTransitionPagerTitleView getTitleView(Context context, int index) {
        ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        String[] themeNames = ThemeCatalog.themeNames;
        titleView.setText(themeNames[index]);
        titleView.setTextSize(18);
        // Keeps the view's current typeface family and only adds bold.
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setNormalColor(Color.parseColor("#616161"));
        titleView.setSelectedColor(Color.parseColor("#FF4081"));

        // Each title gets its own listener carrying its index, so each tab is tied to one page.
        titleView.setOnClickListener(new ViewPagerTabClickListener(pager, index));

        return titleView;
    }
}
