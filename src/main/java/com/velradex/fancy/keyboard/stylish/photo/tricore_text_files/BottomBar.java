/*
 * Turns the layout's children into tabs. onFinishInflate wires each child's click to
 * selectTabWithId and marks the first child selected; currentTabId and the children's selected
 * flags are kept in step. The listener is told the current tab when it is set, and after that only
 * about changes.
 */
package com.velradex.fancy.keyboard.stylish.photo.tricore_text_files;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The app's bottom tab bar. Its child views (declared inside it in the layout, each with an id
 * such as tab_theme) are the tabs; the first is selected at start. A tap on another tab selects it
 * and tells the listener its id.
 */
public class BottomBar extends LinearLayout {
    private TabSelectListener listener;
    /**
     * Stays NO_ID until inflation finds a child; while it is NO_ID, setting a listener reports
     * nothing.
     */
    private int currentTabId = View.NO_ID;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final View tab = getChildAt(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTabWithId(view.getId());
                }
            });
        }
        if (getChildCount() > 0) {
            // The first tab is selected without calling any listener; setOnTabSelectListener
            // reports it when a listener is set.
            currentTabId = getChildAt(0).getId();
            getChildAt(0).setSelected(true);
        }
    }

    /** Sets the listener and, as the bar's tabs do, tells it the selected tab at once. */
    public void setOnTabSelectListener(TabSelectListener tabSelectListener) {
        listener = tabSelectListener;
        if (listener != null && currentTabId != View.NO_ID) {
            listener.onTabSelected(currentTabId);
        }
    }

    /** Selects the tab with this id; the listener hears only a change of tab. */
    public void selectTabWithId(int tabId) {
        // A repeat tap on the current tab, or an id not found among the bar's views, is ignored
        // with no callback.
        if (tabId == currentTabId || findViewById(tabId) == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Clears every other child's selected state, so only the chosen tab shows as selected.
            getChildAt(i).setSelected(getChildAt(i).getId() == tabId);
        }
        currentTabId = tabId;
        if (listener != null) {
            listener.onTabSelected(tabId);
        }
    }
}
