/*
 * Guides the user to switch to this app's keyboard. Tapping the switch text bounces it, and when
 * the bounce ends the system input-method picker opens beside a custom toast that cycles step
 * images. Each time the window regains focus, a check runs 500 ms later and finishes the activity
 * with RESULT_OK once the default input method is LatinIME. The toast's image loop uses
 * delayHandler and imageSwitchRunnable, and onDestroy removes that runnable so the loop stops.
 */
package com.velradex.fancy.keyboard.stylish.photo.Activities.TotalActivities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velradex.fancy.keyboard.stylish.photo.Inputmethod.softkeyboard.LatinIME;
import com.velradex.fancy.keyboard.stylish.photo.R;

public class SettingInputMethodActivity extends Activity {

    TextView switchText,switchToThemeChangerTextView;
    RelativeLayout toastLayout;
    private TextView stepTextView, keyboardNameTextView;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private Animation bounceAnimation;
    private Animation scaleAnimation;
    private Toast toast;

    private ImageView gifImageView;

    /**
     * Frames shown in order by showNextImage, wrapping back to switch1 after switch6.
     */
    private int[] switchImages = {R.drawable.switch1, R.drawable.switch2, R.drawable.switch3, R.drawable.switch4,R.drawable.switch5,R.drawable.switch6};
    /**
     * Never reset except on wrap, so a later tap continues the cycle from where the previous loop
     * stopped.
     */
    private int imageIndex = 0;
    private long imageSwitchDelay = 400; // Delay between image switches in milliseconds
    private Handler delayHandler = new Handler();
    private Runnable imageSwitchRunnable;

    private Handler handler;

    /**
     * Inflates a new toast view on every call and repoints the view fields at it, so the image
     * loop always updates the latest toast.
     */
    private void showInputMethodToast(Context mContext) {
        LayoutInflater li = LayoutInflater.from(mContext);
        View toastroot = li.inflate(R.layout.toastlayout_in_settinginputmethodactivity, null);

        // Get references to TextView and set text
        stepTextView = toastroot.findViewById(R.id.step_textview_in_toast);
        keyboardNameTextView = toastroot.findViewById(R.id.keboardname_textviewin_toast);
        gifImageView = toastroot.findViewById(R.id.gif_imageview);

        SpannableString spannableString = new SpannableString(mContext.getResources().getString(R.string.english_ime_name));

        SpannableString spannableText = new SpannableString("Step 2: English(US)");

        // The end index is exclusive, so characters 0 to 8, "Step 2: E", get the blue color.
        spannableText.setSpan(new ForegroundColorSpan(Color.parseColor("#1976D2")), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setSpan needs the keyboard name string to be at least 24 characters long, or it throws.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF459F0D")), 0, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Set the spanned text to the TextView
        stepTextView.setText(spannableText);
        keyboardNameTextView.setText(spannableString);


        toastLayout = toastroot.findViewById(R.id.toastlayout);
        toastLayout.setVisibility(View.VISIBLE);

        // The scale animation starts on the toast layout before the toast is shown.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.scale);

        toastLayout.startAnimation(animation);
        // Uses a Toast built with a custom view because the layout holds styled text and an
        // animated image.
        toast = new Toast(mContext); // Create toast instance
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); // Center vertically
        toast.setDuration(Toast.LENGTH_SHORT); // Set duration
        toast.setView(toastroot); // Set custom view
        toast.show(); // Display toast


        // A new tap replaces the running image loop instead of adding a second one.
        delayHandler.removeCallbacks(imageSwitchRunnable);
        imageSwitchRunnable = new Runnable() {
            @Override
            public void run() {
                showNextImage();
                // Reposts itself, so the images keep cycling every 400 ms until onDestroy.
                delayHandler.postDelayed(imageSwitchRunnable, imageSwitchDelay);
            }
        };
        // The first frame change comes after 400 ms, so the layout's initial image stays visible
        // until then.
        delayHandler.postDelayed(imageSwitchRunnable, imageSwitchDelay);
    }

    public void showNextImage() {
        // The bounds check runs before indexing, not after the increment. After switch6 the index
        // is 6, and the next call resets it to 0 and shows switch1.
        if (imageIndex >= switchImages.length) {
            imageIndex = 0;
        }
        gifImageView.setImageResource(switchImages[imageIndex]);
        imageIndex++;
    }

    @Override
    protected void onDestroy() {
        // Only the current runnable needs removing, because each new tap already removed the
        // previous one.
        delayHandler.removeCallbacks(imageSwitchRunnable);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.setinput_layout);
        switchText = (TextView) findViewById(R.id.switch_text);
        switchToThemeChangerTextView=findViewById(R.id.switch_to_keyboard_theme_changer_textview);
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        scaleAnimation = AnimationUtils.loadAnimation(SettingInputMethodActivity.this, R.anim.scale);

        prefsEditor = prefs.edit();
        handler = new Handler();
        // Loaded once and reused for every tap, so each click restarts the same animation object.
        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        Typeface fontEnter = Typeface.createFromAsset(getAssets(), "fonts_new/Montserrat-Regular.ttf");
        switchText.setTypeface(fontEnter);
        switchToThemeChangerTextView.setTypeface(fontEnter);

        switchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switchText.startAnimation(bounceAnimation);

                // Each click sets a new listener, replacing the last one, so only one picker opens
                // per finished bounce.
                bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            // The toast is shown first so it appears with the picker dialog.
                            showInputMethodToast(SettingInputMethodActivity.this);
                            inputMethodManager.showInputMethodPicker();

                        } else {
                            // Reached only when the input-method service lookup returns null.
                            Toast.makeText(SettingInputMethodActivity.this, "not possible", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });


                }
        });


    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onStart() {

        super.onStart();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Focus returns when the picker dialog closes, so this is where the new default is
        // checked. The no-argument Handler posts to the main thread here.
        if (hasFocus) {
            new Handler().postDelayed(new DefaultImeChecker(), 500);
        }

        super.onWindowFocusChanged(hasFocus);
    }

    private boolean isDefaultInputMethod() {

        // Builds the component name of this package's LatinIME, so it can be compared with the
        // system's stored default.
        ComponentName componentName = new ComponentName(this.getApplicationContext(), LatinIME.class);
        String defImString = Settings.Secure.getString(
                this.getApplicationContext().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        // The secure setting holds the default input method as a flattened component string. It is
        // parsed back so equals compares package and class.
        ComponentName defImCompName = ComponentName.unflattenFromString(defImString);

        return componentName.equals(defImCompName);
    }


    // Closes the activity once this keyboard has become the default input method
    private class DefaultImeChecker implements Runnable {
        @Override
        public void run() {
            if (isDefaultInputMethod()) {
                // If LatinIME is not the default yet, nothing happens and the activity waits for
                // the next focus change to check again.
                setResult(RESULT_OK);
                finish();
            }

        }


    }

}
