/*
 * When an ad closes, this opens KeyboardPreviewActivity from the held MainActivity; any exception
 * thrown while building or starting the intent is printed and swallowed, so no error reaches the
 * caller.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.content.Intent;

import com.velradex.fancy.keyboard.stylish.photo.ads.AdsManager;

public final class KeyboardPreviewAdListener implements AdsManager.AdClosedListener {
    public final MainActivity activity;

    public KeyboardPreviewAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdClosed() {
        try {
            Intent intent = new Intent(activity.getApplicationContext(), KeyboardPreviewActivity.class);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
