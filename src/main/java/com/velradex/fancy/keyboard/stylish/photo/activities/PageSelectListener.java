package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Each instance moves the pager to one page index, fixed when it is constructed.
 */
public final class PageSelectListener implements View.OnClickListener {
    public final ViewPager pager;
    public final int page;

    public PageSelectListener(ViewPager viewPager, int i) {
        this.pager = viewPager;
        this.page = i;
    }

    @Override
    public final void onClick(View view) {
        pager.setCurrentItem(this.page);
    }
}
