/*
 * Moves a ViewPager to one fixed page on each click, with the pager and the index set once in the
 * constructor.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class ViewPagerTabClickListener implements View.OnClickListener {
    public final ViewPager pager;
    public final int index;

    public ViewPagerTabClickListener(ViewPager pager, int index) {
        this.pager = pager;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        pager.setCurrentItem(index);
    }
}
