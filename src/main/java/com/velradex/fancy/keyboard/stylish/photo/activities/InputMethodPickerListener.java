/*
 * Opens the system keyboard picker when an animation finishes, so the picker appears only after
 * the animation has played.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.content.Context;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.velradex.fancy.keyboard.stylish.photo.R;

/**
 * Shows Android's input method picker once the animation ends.
 */
public final class InputMethodPickerListener implements Animation.AnimationListener {

    public final SettingInputMethodActivity activity;

    public InputMethodPickerListener(SettingInputMethodActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation anim) {
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and then a long toast with the
        // input_method_not_available string shows instead of the picker.
        if (imm != null) {
            imm.showInputMethodPicker();
        } else {
            Toast.makeText(
                    activity.getApplicationContext(),
                    activity.getString(R.string.input_method_not_available),
                    Toast.LENGTH_LONG
            ).show();
        }
    }

    /**
     * Start and repeat events are ignored; only the end of the animation triggers the picker.
     */
    @Override public final void onAnimationStart(Animation anim) {}
    @Override public final void onAnimationRepeat(Animation anim) {}
}
