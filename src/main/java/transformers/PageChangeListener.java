package transformers;

import androidx.viewpager.widget.ViewPager;

/**
 * Page listener of the editor's themes pager (Default / Gradient / Neon): a newly shown page is
 * brought up to date by its fragment; the pager itself needs no extra work on a change.
 */
public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
}
