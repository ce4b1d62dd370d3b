/*
 * Builds the keyboard's top strip of five icon buttons from the suggestions_strip layout. It tints
 * them with the saved font colour and picks vibration and number-row icons that match the stored
 * preferences. Each icon gets its own click listener that holds this view and reads the public
 * listener field at click time, so that field can be assigned after construction. The strip itself
 * swallows touches and accessibility population, while its child buttons still get taps.
 */
package com.velradex.fancy.keyboard.stylish.photo.suggestions;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import preferenceutils.AppPreferences;

import com.velradex.fancy.keyboard.stylish.photo.R;

import feedback.DeviceCapabilities;
import notice.ImportantNoticeUtils;
import appsettings.AppState;

public final class SuggestionStripView extends ConstraintLayout {
    /**
     * Assigned from outside; while it is null, taps still update the vibration and number-row
     * preferences and icons but reach nothing else.
     */
    public SuggestionStripView.SuggestionStripListener listener;
    public final ImageButton settingsIcon;
    public final ImageButton themeIcon;
    public final ImageButton vibrationIcon;
    public final ImageButton numberRowIcon;
    public final ImageButton emojiKey;

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Returning true without calling super stops the children from adding their text to
        // accessibility events.
        return true;
    }

    @Override
    public final void onSizeChanged(int widthAfter, int heightAfter, int widthBefore, int heightBefore) {
        // Fires only on the first layout after having no width, e.g. an old width of 0 and a new
        // width of 1080.
        if (widthBefore <= 0 && widthAfter > 0) {
            this.canShowSuggestions();
        }

    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepts, so taps go straight to the icon buttons; onTouchEvent then consumes
        // whatever reaches the strip itself so it does not pass to views behind.
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void setHardwareAcceleratedDrawingEnabled(boolean enabled) {
        // Passing false leaves the current layer type unchanged rather than clearing a hardware
        // layer.
        if (!enabled) {
            return;
        }
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public final boolean canShowSuggestions() {
        // All three conditions must hold; the notice check runs first, and a zero width or an
        // empty important_notice_suggest_contact_names string makes the result false.
        return ImportantNoticeUtils.shouldShowImportantNotice(this.getContext(), AppState.instance.settings) && this.getWidth() > 0 && !TextUtils.isEmpty(this.getContext().getResources().getString(R.string.important_notice_suggest_contact_names));
    }

    public void setFontColor(int color) {
        this.settingsIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        this.themeIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        // The vibration icon is tinted only when a vibrator is present, matching the constructor,
        // which hides it otherwise.
        if(DeviceCapabilities.instance.hasVibrator())this.vibrationIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        this.numberRowIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        this.emojiKey.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setMoreSuggestionsHeight(int height) {
    }

    public SuggestionStripView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.suggestionStripViewStyle);
        // Inflating with this as the root attaches the layout's children to this view, which lets
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.suggestions_strip, this);
        settingsIcon = findViewById(R.id.suggestions_strip_settings_icon);
        themeIcon = findViewById(R.id.suggestions_strip_theme_icon);
        vibrationIcon = findViewById(R.id.suggestions_strip_vibration_icon);
        numberRowIcon = findViewById(R.id.suggestions_strip_number_icon);
        emojiKey = findViewById(R.id.suggestions_strip_emoji_key);

        SharedPreferences preferences = AppPreferences.get(context);
        // Black is used until a font colour has been saved; setFontColor can retint the icons
        // later but does not store the colour.
        int fontColor = preferences.getInt("font_color", Color.BLACK);

        settingsIcon.setColorFilter(fontColor, PorterDuff.Mode.SRC_ATOP);
        themeIcon.setColorFilter(fontColor, PorterDuff.Mode.SRC_ATOP);

        if (!DeviceCapabilities.instance.hasVibrator()) {
            vibrationIcon.setVisibility(View.GONE);
        } else {
            vibrationIcon.setColorFilter(fontColor, PorterDuff.Mode.SRC_ATOP);
            vibrationIcon.setImageResource(AppState.isVibrationEnabled(preferences, getResources())
                    ? R.drawable.ic_vibration_check_24
                    : R.drawable.ic_vibration_24);
        }

        numberRowIcon.setColorFilter(fontColor, PorterDuff.Mode.SRC_ATOP);
        numberRowIcon.setImageResource(preferences.getBoolean("pref_show_number_row", false)
                ? R.drawable.ic_number_row_check_24
                : R.drawable.ic_number_row);

        emojiKey.setColorFilter(fontColor, PorterDuff.Mode.SRC_ATOP);

        settingsIcon.setOnClickListener(new SettingsClickListener(this));
        themeIcon.setOnClickListener(new ThemeClickListener(this));
        vibrationIcon.setOnClickListener(new VibrationClickListener(this, preferences));
        numberRowIcon.setOnClickListener(new NumberRowClickListener(this, preferences));
        emojiKey.setOnClickListener(new EmojiClickListener(this));
    }

    /**
     * Declares no methods; the click listeners in this package cast any implementation to
     * LatinIME.
     */
    public interface SuggestionStripListener {
    }
}
