/*
 * Callback that BottomBar calls with the view id of the chosen tab.
 */
package com.velradex.fancy.keyboard.stylish.photo.tricore_text_files;

/**
 * Told the id of the tab that the BottomBar selected.
 */
public interface TabSelectListener {
    void onTabSelected(int tabId);
}
