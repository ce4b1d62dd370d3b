/*
 * Forwards a tap on the strip's theme icon to LatinIME.showKeyboardPanel(true), the same route the
 * settings icon takes with false; taps are ignored while no listener is attached.
 */
package com.velradex.fancy.keyboard.stylish.photo.suggestions;

import android.view.View;

import com.velradex.fancy.keyboard.stylish.photo.LatinIME;

public final class ThemeClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        SuggestionStripView.SuggestionStripListener listener = this.strip.listener;
        if (listener != null) {
            ((LatinIME)listener).showKeyboardPanel(true);
        }

    }

    public ThemeClickListener(SuggestionStripView strip) {
        this.strip = strip;
    }

    public final SuggestionStripView strip;
}
