/*
 * Launch screen that can start and preload ads, then runs a one-second Timer whose ticks hand
 * control to MultiTaskRunnable kind 1 on the UI thread. That runnable uses elapsedSeconds and the
 * timer to decide when to show an ad or call openMainActivity, and it clears timer when it does.
 * onPause cancels the timer and onResume replaces it, so ticks stop while the screen is hidden and
 * start again afterwards.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.application.FancyKeyboardApplication;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {
    /** Seconds counted by the splash timer. */
    public int     elapsedSeconds = 0;
    public boolean paused;
    /**
     * MultiTaskRunnable sets this to null once the splash moves on, and both onResume and the tick
     * logic read null as finished.
     */
    public Timer   timer = new Timer();

    // ── Lifecycle ──────────────────────────────────────────────────────────

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // When the splash is not the root of its task and came from a launcher MAIN intent, the
        // app is already running below it, so it closes without starting ads or the timer.
        if (!isTaskRoot()) {
            try {
                Intent intent = getIntent();
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                    timer.cancel();
                    finish();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (FancyKeyboardApplication.instance.adConfig.isAdsEnabled()) {
            try {
                FancyKeyboardApplication.instance.adsManager.initialize();
                if (FancyKeyboardApplication.instance.adsManager.preloadEnabled) {
                    FancyKeyboardApplication.instance.adsManager.preload();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setContentView(R.layout.activity_splash);

        // Ticks every second; MultiTaskRunnable decides when to show the ad
        // or open MainActivity.
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        // The increment runs on the timer's thread, while MultiTaskRunnable reads
                        // the value on the UI thread. With delay 0 and period 1000, ticks arrive
                        // at 0, 1000 and 2000 ms, giving elapsedSeconds 1, 2 and 3.
                        elapsedSeconds++;
                        runOnUiThread(new MultiTaskRunnable(1, SplashActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0L, 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            paused = true;
            if (timer != null) {
                // The timer is cancelled but left non-null, which tells onResume to rebuild it.
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restart the tick timer after a pause; a null timer means the splash
        // has already moved on.
        if (paused) {
            try {
                if (timer != null) {
                    // A cancelled Timer cannot take new tasks, so a fresh one is made.
                    // elapsedSeconds is not reset: if the page paused after three ticks, the next
                    // tick makes it 4. paused stays true once set, so every later resume takes
                    // this path.
                    timer = new Timer();
                }
                if (timer != null) {
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                elapsedSeconds++;
                                runOnUiThread(new MultiTaskRunnable(1, SplashActivity.this));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 0L, 1000L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void openMainActivity() {
        try {
            // Called from the tick path in MultiTaskRunnable and from CallbackForwarder.onAdClosed
            // after an interstitial.
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            // Posted on the main looper 2000 ms after MainActivity is started: the splash closes.
            new Handler(Looper.getMainLooper()).postDelayed(this::finish, 2000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
