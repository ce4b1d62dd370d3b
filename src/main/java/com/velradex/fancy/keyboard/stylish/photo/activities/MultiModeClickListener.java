/*
 * Turns a ViewPager to a fixed page when a view is clicked.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The target is the ViewPager itself, and the click moves it to tabIndex.
 */
public final class MultiModeClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final int tabIndex;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            // Only a default branch exists, so every mode value behaves the same.
            default:
                ViewPager pager = (ViewPager) target;
                pager.setCurrentItem(tabIndex);
        }
    }

    /**
     * Arguments come in the order tabIndex, mode, target, which differs from the field order.
     */
    public MultiModeClickListener(int tabIndex, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.tabIndex = tabIndex;
    }
}
