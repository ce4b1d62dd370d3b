package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.content.Intent;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.permission.PermissionHelper;
import io.reactivex.functions.Function;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.application.FancyKeyboardApplication;

import java.util.Timer;

/**
 * activity is cast per callback: onReady needs a MainActivity and apply needs a
 * KeyboardPreviewActivity.
 */
public final class ActionCallbacks implements Function<Object, Object>, PermissionHelper.ReadyListener {
    public final AppCompatActivity activity;

    @Override
    public final void onReady() {
        MainActivity ui = (MainActivity) activity;
        try {
            // Order matters. If the keyboard is enabled and default, the interstitial leads on to
            // the preview. If it is not enabled, the system input-method settings open. If it is
            // enabled but not default, SettingInputMethodActivity opens.
            if (ui.isKeyboardEnabled() && ui.isDefaultKeyboard()) {
                FancyKeyboardApplication.instance.adsManager.showInterstitial(new KeyboardPreviewAdListener(ui), 1);
                return;
            }
            Intent intent;
            if (!ui.isKeyboardEnabled()) {
                ui.refreshTimer = new Timer();
                ui.refreshTimer.purge();
                intent = new Intent("android.settings.INPUT_METHOD_SETTINGS");
                // The result comes back to MainActivity under request code 2918, and under 2936
                // for the activity below.
                ui.startActivityForResult(intent, 2918);
                return;
            }
            if (!ui.isDefaultKeyboard()) {
                intent = new Intent(ui.getApplicationContext(), SettingInputMethodActivity.class);
                ui.startActivityForResult(intent, 2936);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final Object apply(final Object argument) {
        KeyboardPreviewActivity activity = (KeyboardPreviewActivity) this.activity;
        try {
            // Both fields load btn_bounce, each as its own Animation instance.
            activity.fadeAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.btn_bounce);
            activity.clickAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.btn_bounce);
            // Every field is reset from defaultSettings, so this also throws away any edits made
            // earlier.
            activity.backgroundColor = activity.defaultSettings.backgroundColor;
            activity.themePosition = activity.defaultSettings.themePosition;
            activity.bgPosition = activity.defaultSettings.bgPosition;
            activity.keyStylePosition = activity.defaultSettings.keyStylePosition;
            activity.themeCategory = activity.defaultSettings.imageType;
            activity.keyTransparency = activity.defaultSettings.keyTransparency;
            activity.fontStyle = activity.defaultSettings.fontStyle;
            activity.selectedCategory = activity.defaultSettings.selectedCategory;
            // The value is 250 when keyboard_height has never been saved.
            activity.unusedState = activity.prefs.getInt("keyboard_height", 250);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The return value is always an empty string.
        return "";
    }

    public ActionCallbacks(AppCompatActivity owner) {
        this.activity = owner;
    }
}
