/*
 * Toggles the number-row preference from the strip's number icon, swaps the icon to match, then
 * asks the IME to reload the keyboard and schedules a delayed height adjustment. When animation is
 * enabled, the strip container is hidden and the content layout is grown at once, and
 * RestoreContainerTask is posted for 200 ms later. HeightOffsetTask is posted after 100 ms in both
 * branches.
 */
package com.velradex.fancy.keyboard.stylish.photo.suggestions;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velradex.fancy.keyboard.stylish.photo.LatinIME;
import com.velradex.fancy.keyboard.stylish.photo.R;

import app.ui.support.HeightOffsetTask;

import binding.KeyboardImageCache;
import panel.RestoreContainerTask;

import settings.KeyboardSettings;

public final class NumberRowClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // The default false matches the default SuggestionStripView uses when it picks the initial
        // icon, so the icon and the stored state agree on first use.
        boolean isNumberRowShown = preferences.getBoolean("pref_show_number_row", false);

        if (isNumberRowShown) {
            strip.numberRowIcon.setImageResource(R.drawable.ic_number_row);
            preferences.edit().putBoolean("pref_show_number_row", false).apply();
        } else {
            strip.numberRowIcon.setImageResource(R.drawable.ic_number_row_check_24);
            preferences.edit().putBoolean("pref_show_number_row", true).apply();
        }

        SuggestionStripView.SuggestionStripListener listener = strip.listener;
        if (listener != null) {

            LatinIME latinIME = (LatinIME) listener;
            Handler handler = latinIME.handler;
            // Removing any pending message first means repeated taps leave at most one reload
            // message queued.
            handler.removeMessages(LatinIME.MSG_RELOAD_KEYBOARD);
            handler.sendMessage(handler.obtainMessage(LatinIME.MSG_RELOAD_KEYBOARD));
            KeyboardSettings settings = latinIME.runtime.settings;
            Resources resources = latinIME.getResources();
            int suggestionsStripHeight = resources.getDimensionPixelSize(R.dimen.config_suggestions_strip_height);
            if (settings.useAnimation) {
                KeyboardImageCache inputViews = latinIME.inputViews;
                // The height is read before the container is hidden; INVISIBLE keeps the view's
                // space, unlike GONE, so the layout does not collapse while it is hidden.
                int containerHeight = inputViews.stripContainer.getMeasuredHeight();
                inputViews.stripContainer.setVisibility(View.INVISIBLE);
                new Handler(Looper.getMainLooper()).postDelayed(new RestoreContainerTask(inputViews), 200);
                // The cast requires contentLayout to sit inside a ConstraintLayout; any other
                // parent's layout params would throw ClassCastException here.
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) inputViews.contentLayout.getLayoutParams();
                // Example: a 400 px container and a 40 px strip give 400 + 100 + 40 = 540; the
                // quarter uses integer division, so a 402 px container also adds 100.
                layoutParams.height = containerHeight + (containerHeight / 4) + suggestionsStripHeight;
                inputViews.contentLayout.setLayoutParams(layoutParams);
                new Handler(Looper.getMainLooper()).postDelayed(new HeightOffsetTask(suggestionsStripHeight, 1, latinIME), 100);
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new HeightOffsetTask(suggestionsStripHeight, 1, latinIME), 100);
            }

        }
    }

    public NumberRowClickListener(SuggestionStripView strip, SharedPreferences preferences) {
        this.strip = strip;
        this.preferences = preferences;
    }

    public final SuggestionStripView strip;
    public final SharedPreferences preferences;
}
