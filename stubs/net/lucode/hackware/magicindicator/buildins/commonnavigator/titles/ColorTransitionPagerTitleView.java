package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator, not served): only the members the app calls, small and working.
 * The title kind the app uses: the selected and normal colours of SimplePagerTitleView.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    /**
     * No colour fade while the pager scrolls, unlike the library's view; the colour only switches
     * when a page is selected.
     */
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
