/*
 * Opens the emoji panel when the strip's emoji key is tapped, reaching it through the strip's
 * listener, which must be the LatinIME instance; taps while no listener is set do nothing.
 */
package com.velradex.fancy.keyboard.stylish.photo.suggestions;

import android.view.View;

import com.velradex.fancy.keyboard.stylish.photo.LatinIME;

public final class EmojiClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        SuggestionStripView.SuggestionStripListener listener = strip.listener;
        if (listener != null) {
            ((LatinIME) listener).inputViews.emojiPanel.open();
        }
    }

    public EmojiClickListener(SuggestionStripView strip) {
        this.strip = strip;
    }

    public final SuggestionStripView strip;
}
