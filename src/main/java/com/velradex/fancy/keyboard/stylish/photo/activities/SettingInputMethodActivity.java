/*
 * Full-screen page that asks the user to switch to this app's keyboard and closes itself once
 * LatinIME is the default input method. onCreate sets up the fonts, the bounce animation and the
 * click handler. Each time the window regains focus, a check runs 500 ms later; if the keyboard is
 * active, the page finishes with RESULT_OK for the caller of startActivityForResult.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import listeners.ClickDispatcher;

import com.velradex.fancy.keyboard.stylish.photo.LatinIME;
import com.velradex.fancy.keyboard.stylish.photo.R;

public class SettingInputMethodActivity extends Activity {

    // ── State ──────────────────────────────────────────────────────────────
    public TextView    switchText;
    /**
     * Loaded once in onCreate and null before that.
     */
    public Animation   bounceAnimation;

    // ── Lifecycle ──────────────────────────────────────────────────────────

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        setContentView(R.layout.setinput_layout);

        switchText      = findViewById(R.id.switch_text);
        TextView label = findViewById(R.id.switch_to_keyboard_theme_changer_textview);
        // One Typeface loaded from the assets is shared by both text views.
        Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts_new/Montserrat-Regular.ttf");
        switchText.setTypeface(tf);
        label.setTypeface(tf);

        bounceAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(),
                R.anim.bounce_animation
        );

        switchText.setOnClickListener(new ClickDispatcher(4, this));
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus comes back when a system dialog such as the input-method picker closes, so the
        // check runs again after each one. While the keyboard is not the default, the page stays
        // open.
        if (hasFocus) {
            new Handler(Looper.getMainLooper())
                .postDelayed(new ImeCheckRunnable(), 500);
        }
    }

    // ── IME state check ────────────────────────────────────────────────────

    /**
     * Finishes with RESULT_OK once LatinIME is the default input method.
     */
    public final class ImeCheckRunnable implements Runnable {
        @Override
        public final void run() {
            if (isOurKeyboardActive(SettingInputMethodActivity.this)) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    private static boolean isOurKeyboardActive(SettingInputMethodActivity activity) {
        ComponentName ourKeyboard = new ComponentName(
                activity.getApplicationContext(),
                LatinIME.class
        );
        String currentImeString = Settings.Secure.getString(
            activity.getApplicationContext().getContentResolver(),
            Settings.Secure.DEFAULT_INPUT_METHOD
        );
        // DEFAULT_INPUT_METHOD holds a flattened component name. unflattenFromString returns null
        // for a value it cannot parse, and equals then gives false.
        return ourKeyboard.equals(ComponentName.unflattenFromString(currentImeString));
    }
}
