/*
 * Forwards a tap on the strip's settings icon to LatinIME.showKeyboardPanel(false) through the
 * strip's listener, which must be the LatinIME instance; taps are ignored while no listener is
 * attached.
 */
package com.velradex.fancy.keyboard.stylish.photo.suggestions;

import android.view.View;

import com.velradex.fancy.keyboard.stylish.photo.LatinIME;

public final class SettingsClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        SuggestionStripView.SuggestionStripListener listener = this.strip.listener;
        if (listener != null) {
            ((LatinIME)listener).showKeyboardPanel(false);
        }

    }

    public SettingsClickListener(SuggestionStripView strip) {
        this.strip = strip;
    }

    public final SuggestionStripView strip;
}
