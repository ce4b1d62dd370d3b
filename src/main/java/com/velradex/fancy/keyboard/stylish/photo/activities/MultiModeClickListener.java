package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * In mode 0 the target is a FavouriteTabsHolder, and the click moves its activity's
 * themesViewPager. In any other mode the target is the ViewPager itself.
 */
public final class MultiModeClickListener implements View.OnClickListener {
    public final int page;
    public final Object target;
    public final int tabIndex;

    @Override
    public final void onClick(View view) {
        switch (page) {
            case 0:
                ((FavouriteTabsHolder) target).activity.themesViewPager.setCurrentItem(tabIndex);
                return;
            default:
                ViewPager pager = (ViewPager) target;
                pager.setCurrentItem(tabIndex);
        }
    }

    /**
     * Note the argument order: the index comes first and the mode second.
     */
    public MultiModeClickListener(int index, int mode, Object target) {
        this.page = mode;
        this.target = target;
        this.tabIndex = index;
    }
}
