/*
 * Serves two activities through one object, chosen by the activity passed to the constructor. As a
 * PermissionHelper ready listener, onReady routes a MainActivity by keyboard state to the preview
 * editor, the system input-method settings or SettingInputMethodActivity. As an RxJava Function,
 * apply prepares a KeyboardPreviewActivity by loading its animations and copying saved settings
 * into its working fields. Each method casts activity to its own type before its try block, so a
 * call on the wrong activity type throws ClassCastException to the caller.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.content.Intent;
import android.provider.Settings;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.permission.PermissionHelper;
import io.reactivex.functions.Function;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.application.FancyKeyboardApplication;

import java.util.Timer;

public final class ActionCallbacks implements Function<Object, Object>, PermissionHelper.ReadyListener {
    /**
     * Held for the object's life; its runtime type decides which of the two methods may be called.
     */
    public final AppCompatActivity activity;

    @Override
    public final void onReady() {
        MainActivity mainActivity = (MainActivity) activity;
        try {
            // Order matters. If the keyboard is enabled and default, the interstitial leads on to
            // the editor. If it is not enabled, the system input-method settings open. If it is
            // enabled but not default, SettingInputMethodActivity opens.
            if (mainActivity.isKeyboardEnabled() && mainActivity.isDefaultKeyboard()) {
                FancyKeyboardApplication.instance.adsManager.showInterstitial(new KeyboardPreviewAdListener(mainActivity), 1);
                return;
            }
            Intent intent;
            if (!mainActivity.isKeyboardEnabled()) {
                mainActivity.refreshTimer = new Timer();
                mainActivity.refreshTimer.purge();
                intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                // The result returns to MainActivity's onActivityResult under request code 2918,
                // while the SettingInputMethodActivity route below uses 2936, so the two can be
                // told apart.
                mainActivity.startActivityForResult(intent, 2918);
                return;
            }
            if (!mainActivity.isDefaultKeyboard()) {
                intent = new Intent(mainActivity.getApplicationContext(), SettingInputMethodActivity.class);
                mainActivity.startActivityForResult(intent, 2936);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final Object apply(final Object argument) {
        KeyboardPreviewActivity editor = (KeyboardPreviewActivity) this.activity;
        try {
            // loadAnimation builds a new Animation on each call, so the two fields hold separate
            // objects from the same resource and can run at the same time.
            editor.textBounceAnimation = AnimationUtils.loadAnimation(editor.getApplicationContext(), R.anim.btn_bounce);
            editor.clickAnimation = AnimationUtils.loadAnimation(editor.getApplicationContext(), R.anim.btn_bounce);
            // Every field is reset from savedSettings, so this also throws away any edits made
            // earlier.
            editor.backgroundColor = editor.savedSettings.backgroundColor;
            editor.themePosition = editor.savedSettings.themePosition;
            editor.bgPosition = editor.savedSettings.bgPosition;
            editor.keyStylePosition = editor.savedSettings.keyStylePosition;
            editor.themeCategory = editor.savedSettings.imageType;
            editor.keyTransparency = editor.savedSettings.keyTransparency;
            editor.fontStyle = editor.savedSettings.fontStyle;
            editor.selectedCategory = editor.savedSettings.selectedCategory;
            // Height comes from prefs rather than savedSettings, and with no stored value it is
            // 250. An exception partway through leaves earlier fields already copied and later
            // ones unchanged.
            editor.keyboardHeight = editor.prefs.getInt("keyboard_height", 250);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public ActionCallbacks(AppCompatActivity owner) {
        this.activity = owner;
    }
}
