/*
 * Drives the app's home screen. onCreate asks for the storage permission that suits the running
 * Android version, sizes a slideshow and the tile rows to the screen, attaches the tile click
 * listeners, hands any cached native ad to a PopupAdRunnable, starts house-ad loading when storage
 * access is held, and checks ad consent. The action to perform is kept in actionType, and both
 * bounce-animation listeners and the permission callbacks switch on
 * ActionMapper.ordinalOf(actionType) to request storage, open favourites, open a store page or
 * share the app link. onActivityResult chains keyboard setup: a result for request 2918 leads to
 * the input-method screen (2936), whose OK result opens the preview once this keyboard is the
 * default. onDestroy releases the ad objects and detaches the loader.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import preferenceutils.AppPreferences;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.velradex.fancy.keyboard.stylish.photo.LatinIME;
import com.velradex.fancy.keyboard.stylish.photo.ads.AdsManager;
import com.velradex.fancy.keyboard.stylish.photo.application.FancyKeyboardApplication;
import com.velradex.fancy.keyboard.stylish.photo.exitpage_new.ExitActivity;
import com.velradex.fancy.keyboard.stylish.photo.R;

import actions.ActionMapper;
import listeners.ClickDispatcher;
import consent.ConsentManager;
import counter.HouseAdsListener;
import ads.NativeAdHolder;
import listeners.NativeAdLoadListener;
import app.ads.AdLoader;
import network.NetworkUtils;
import app.permission.PermissionHelper;
import runnables.PopupAdRunnable;
import util.AndroidVersionChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MainActivity extends AppCompatActivity {

    /**
     * Static flag shared by all instances. Nothing in this class reads or sets it.
     */
    public static boolean pendingRefresh;
    /**
     * Raised by the house-ads loader (app.ads.AdLoader) once it has saved new exit ads; the exit
     * screen polls it through isExitAdsUpdated() and then reads them again. Static, so it outlives
     * this activity, and nothing resets it.
     */
    public static boolean exitAdsUpdated = false;
    /**
     * Flip order follows this array: onCreate adds one ImageView per entry in this order, so the
     * slideshow opens on front_page_slide_image2.
     */
    public final int[] slideImages = {R.drawable.front_page_slide_image2, R.drawable.front_page_slide_image1,
            R.drawable.front_page_slide_image3, R.drawable.front_page_slide_image4};

    /**
     * Bound in onCreate, where each tile gets its click listener; the listeners receive this
     * activity rather than the view.
     */
    public LinearLayout startLayout, favouritesLayout, rateUsLayout, moreAppsLayout;
    /**
     * Loaded from the same bounce resource but kept as two instances, because an Animation holds a
     * single listener and the two need different action switches: secondBounceAnimation handles
     * ordinals 0, 4 and 5, appBounceAnimation handles 1, 2 and 5.
     */
    public Animation appBounceAnimation, secondBounceAnimation;
    /**
     * Made visible while the consent form is pending and hidden in the consent callback, or
     * straight away when ads can already be requested.
     */
    public FrameLayout blockerLayout;
    /**
     * Hidden by loadNativeAd when there is no network; showCachedNativeAd posts its runnable onto
     * this view.
     */
    public FrameLayout adPlaceholderLayout;
    /**
     * Only destroyed and cleared in onDestroy; nothing in this class assigns it.
     */
    public NativeAd popupNativeAd;
    /**
     * Starts at 4 and is read only through ActionMapper.ordinalOf, in the animation listeners and
     * the permission callbacks.
     */
    public int actionType = 4;
    /**
     * Created only by startAdLoading and only when a network is available; onDestroy clears its
     * context and listener, sets enabled to false and drops it.
     */
    public AdLoader adRefreshTask;
    public HouseAdsListener houseAdsListener;
    public NativeAd nativeAd;
    public NativeAdHolder nativeAdHolder;
    public NativeAdView nativeAdView;
    public View placeholderView;
    /**
     * Not created here; it is cancelled and cleared both after the 2918 result and in onDestroy.
     */
    public Timer refreshTimer;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 40) {
            finish();
        } else if (requestCode == 2918) {
            // The input-method queries and the timer cleanup share this try, so a failure in
            // either is only printed.
            try {
                if (isKeyboardEnabled()) {
                    // Enabled but not yet default leads to the chooser screen; already default
                    // does nothing here, and not enabled shows the toast instead.
                    if (!isDefaultKeyboard()) {
                        startActivityForResult(new Intent(getApplicationContext(), SettingInputMethodActivity.class), 2936);
                    }
                } else {
                    Configuration configuration = getApplicationContext().getResources().getConfiguration();
                    // The format uses the current locale: the first entry of getLocales() on N and
                    // later, the older locale field before that. With arguments A, " " and B, "%s
                    // %s %s" gives A, three spaces, then B.
                    Toast.makeText(getApplicationContext(), String.format(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                            configuration.getLocales().get(0) : configuration.locale,
                            "%s %s %s", getString(R.string.turn_on_keyboard), " ", getString(R.string.english_ime_name)), Toast.LENGTH_SHORT).show();
                }
                // Runs whether or not the keyboard turned out to be enabled, so the timer stops
                // once the settings step returns.
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                    refreshTimer = null;
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if (requestCode == 2936) {
            // The preview opens only when the chooser returns OK and the system default is this
            // app's LatinIME; a cancel or another default leaves the user here.
            if (resultCode == RESULT_OK) {
                if (isDefaultKeyboard()) {
                    startActivity(new Intent(getApplicationContext(), KeyboardPreviewActivity.class));
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // The exit screen is started for result 40, and onActivityResult finishes this activity
        // when that result arrives, whatever its result code.
        startActivityForResult(new Intent(getApplicationContext(), ExitActivity.class), 40);
        AdsManager adsManager = FancyKeyboardApplication.instance.adsManager;
        // Resets the shared AdsManager's stored fullScreenAdsShownTime to 0 and raises
        // forceFullScreenAd; apply() writes asynchronously.
        SharedPreferences.Editor editor = adsManager.preferences.edit();
        editor.putLong("fullScreenAdsShownTime", 0L);
        editor.apply();
        adsManager.forceFullScreenAd = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These static PermissionHelper fields are filled before any permission call.
        // pendingPermissions gets a fresh list on each onCreate, so entries from an earlier
        // instance are not carried over.
        PermissionHelper.appName = getString(R.string.app_name);
        PermissionHelper.storageMessage = "To use this feature, please allow " + PermissionHelper.appName + " to Access storage";
        // Runtime permissions exist from API 23 (M); below that no request is made and the storage
        // check later counts as granted.
        PermissionHelper.needsRuntimePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        PermissionHelper.pendingPermissions = new ArrayList<>();
        if (PermissionHelper.needsRuntimePermission) {
            SharedPreferences preferences = AppPreferences.get(this);
            // A missing key reads as true. After the first launch a request is only made when
            // shouldShowRequestPermissionRationale is true, for example after one earlier denial;
            // if the system reports no rationale, nothing is requested on later launches.
            boolean firstTime = preferences.getBoolean("first_time", true);
            // Collect the storage permission this Android version needs, if still missing
            if (AndroidVersionChecker.needsMediaImagesPermission()) {
                // Only one of the three branches can run, so at most one permission is pending.
                if (ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED
                        && (firstTime || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_MEDIA_IMAGES"))) {
                    PermissionHelper.pendingPermissions.add(PermissionHelper.PermissionType.READ_13);
                }
            } else if (AndroidVersionChecker.needsReadStoragePermission()) {
                if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
                        && (firstTime || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE"))) {
                    PermissionHelper.pendingPermissions.add(PermissionHelper.PermissionType.READ);
                }
            } else if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
                    && (firstTime || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))) {
                PermissionHelper.pendingPermissions.add(PermissionHelper.PermissionType.WRITE);
            }
            // Maps each pending type to its manifest permission name. Since at most one type is
            // added, the array has length 1 whenever this block runs.
            ArrayList<PermissionHelper.PermissionType> pending = PermissionHelper.pendingPermissions;
            if (pending.size() > 0) {
                int size = pending.size();
                String[] permissions = new String[size];
                for (int i = 0; i < size; i++) {
                    PermissionHelper.PermissionType type = pending.get(i);
                    if (type == PermissionHelper.PermissionType.READ) {
                        permissions[i] = "android.permission.READ_EXTERNAL_STORAGE";
                    } else if (type == PermissionHelper.PermissionType.READ_13) {
                        permissions[i] = "android.permission.READ_MEDIA_IMAGES";
                    } else if (type == PermissionHelper.PermissionType.WRITE) {
                        permissions[i] = "android.permission.WRITE_EXTERNAL_STORAGE";
                    }
                }
                // Request code 34 is the code that onRequestPermissionsResult passes on to
                // PermissionHelper.handleRequestResult.
                ActivityCompat.requestPermissions(this, permissions, 34);
            }
            // Cleared after the first pass whether or not a request was made, so only the
            // rationale check decides on later launches.
            if (firstTime) {
                preferences.edit().putBoolean("first_time", false).apply();
            }
        }
        // The permission dialog is asynchronous, so the layout is still set and built while it
        // shows.
        setContentView(R.layout.activity_main);
        // Any exception in the view setup is printed and ends the rest of onCreate, including the
        // ad loading and the consent check.
        try {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            // Converts the width to dp for the adaptive banner: 1080 px at density 2.75 gives
            // 392.7, truncated to 392.
            int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
            FancyKeyboardApplication.instance.adsManager.adSize =
                    AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth);

            blockerLayout = (FrameLayout) findViewById(R.id.blocker_layout);
            adPlaceholderLayout = (FrameLayout) findViewById(R.id.popup_adplaceholder);
            startLayout = (LinearLayout) findViewById(R.id.start_layout);
            favouritesLayout = (LinearLayout) findViewById(R.id.favourites_layout);
            rateUsLayout = (LinearLayout) findViewById(R.id.rate_us_layout);
            moreAppsLayout = (LinearLayout) findViewById(R.id.moreapps_layout);
            // Cardviews & imageview
            RelativeLayout startingPageCardLayout = (RelativeLayout) findViewById(R.id.startingpage_cardview_layout);
            LinearLayout startAndFavoritesLayout = (LinearLayout) findViewById(R.id.start_and_favorite_layout);
            LinearLayout rateAndMoreAppsLayout = (LinearLayout) findViewById(R.id.rateus_and_moreapps_layout);
            RelativeLayout viewFlipperCardLayout = (RelativeLayout) findViewById(R.id.viewflipper_card_view);
            RelativeLayout totalLayout = (RelativeLayout) findViewById(R.id.total_layout);
            ViewFlipper viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

            DisplayMetrics metrics = this.getResources().getDisplayMetrics();
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;

            // The isTablet resource picks the sizing. With screenHeight 2000, a tablet gets a
            // total layout 1000 high and a card 500 high with a 500 top margin; a phone gets a
            // flipper card 909 high (2000 / 2.2 truncated) and a card 500 high with a 666 top
            // margin.
            if (getResources().getBoolean(R.bool.isTablet)) {
                totalLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight / 2));
                //Card view layout
                RelativeLayout.LayoutParams cardLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight / 4);
                // setMargins takes pixels, so these 10s are not scaled by density.
                cardLayoutParams.setMargins(10, ((screenHeight / 4)), 10, 10);
                startingPageCardLayout.setLayoutParams(cardLayoutParams);
            } else {
                int flipperCardHeight = (int) (screenHeight / 2.2);
                viewFlipperCardLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, flipperCardHeight));
                //Card view layout
                RelativeLayout.LayoutParams cardLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight / 4);
                cardLayoutParams.setMargins(10, ((screenHeight / 3)), 10, 10);
                startingPageCardLayout.setLayoutParams(cardLayoutParams);
            }
            // Buttons layout
            int linearLayoutHeight = screenHeight / 8;
            LinearLayout.LayoutParams buttonsLinearLayout = new LinearLayout.LayoutParams(screenWidth, linearLayoutHeight);
            buttonsLinearLayout.gravity = Gravity.CENTER;
            startAndFavoritesLayout.setLayoutParams(buttonsLinearLayout);
            rateAndMoreAppsLayout.setLayoutParams(buttonsLinearLayout);
            // FIT_XY stretches every slide to the flipper's size without keeping its aspect ratio.
            for (int imageResId : slideImages) {
                ImageView imageView = new ImageView(MainActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(imageResId);
                viewFlipper.addView(imageView);
            }
            secondBounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
            appBounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
            viewFlipper.setInAnimation(getApplicationContext(), R.anim.zoomin_for_flipimages);
            viewFlipper.setOutAnimation(getApplicationContext(), R.anim.zoomout_for_flipimages);
            // With autostart on, the flipper changes slide every 3000 ms using the zoom in and out
            // animations set above.
            viewFlipper.setAutoStart(true);
            viewFlipper.setFlipInterval(3000);

            // The four tile listeners get this activity; what each click does is decided in those
            // listener classes.
            startLayout.setOnClickListener(new ActivityClickListener(MainActivity.this, 0));
            favouritesLayout.setOnClickListener(new ClickDispatcher(3, MainActivity.this));
            moreAppsLayout.setOnClickListener(new MoreAppsClickListener(0, MainActivity.this));
            rateUsLayout.setOnClickListener(new RateUsClickListener(0, MainActivity.this));

            secondBounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Runs when the bounce ends. Ordinals not listed here, such as 1 and 2, leave
                    // this switch without doing anything; the other listener handles those.
                    switch (ActionMapper.ordinalOf(actionType)) {
                        case 0:
                            PermissionHelper.requestStorage(MainActivity.this, new ActionCallbacks(MainActivity.this));
                            break;
                        case 4:
                            try {
                                // Errors, such as a device with no app for this URI, are caught
                                // and printed, so the user stays on this screen.
                                Uri uri = Uri.parse(getString(R.string.more_apps));
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(uri);
                                MainActivity.this.startActivity(goToMarket);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 5:
                            try {
                                String shareTitle = MainActivity.this.getResources().getString(R.string.share_title);
                                String shareText = MainActivity.this.getResources().getString(R.string.share_text_prefix);
                                String shareAppURL = getResources().getString(R.string.app_url);
                                // The shared text is the prefix joined directly to the app URL
                                // with no separator, and the chooser is titled with the app name.
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("text/plain");
                                share.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                                share.putExtra(Intent.EXTRA_TEXT, shareText + shareAppURL);
                                MainActivity.this.startActivity(Intent.createChooser(share, MainActivity.this.getResources().getString(R.string.app_name)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            });

            // Built as a FavouritesAnimationListener so that this listener, holding the activity
            // as its context, can be passed on below.
            appBounceAnimation.setAnimationListener(new FavouritesAnimationListener(MainActivity.this) {
                @Override
                public void onAnimationEnd(Animation animation) {
                    switch (ActionMapper.ordinalOf(actionType)) {
                        case 1:
                            // Inside this anonymous class, this is the listener, not the activity;
                            // FavouritesReadyListener reaches the activity through its context
                            // field.
                            PermissionHelper.requestStorage(MainActivity.this, new FavouritesReadyListener(this));
                            break;
                        case 2:
                            try {
                                // Opens the app_url string with ACTION_VIEW; failures are printed
                                // and the switch ends.
                                Uri uri = Uri.parse(getString(R.string.app_url));
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(uri);
                                MainActivity.this.startActivity(goToMarket);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        case 5:
                            try {
                                String shareTitle = MainActivity.this.getResources().getString(R.string.share_title);
                                String shareText = MainActivity.this.getResources().getString(R.string.share_text_prefix);
                                String shareAppURL = getResources().getString(R.string.app_url);
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("text/plain");
                                share.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                                share.putExtra(Intent.EXTRA_TEXT, shareText + shareAppURL);
                                MainActivity.this.startActivity(Intent.createChooser(share, MainActivity.this.getResources().getString(R.string.app_name)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });

            // Runs before the permission check, so the cached ad is offered whether or not storage
            // access is held.
            showCachedNativeAd();
            // Checks the same permission, in the same version order, as the request above. The
            // result is true when that permission is granted, and also below M, where
            // needsRuntimePermission is false.
            boolean isStoragePermissionGranted = !(AndroidVersionChecker.needsMediaImagesPermission()
                    ? PermissionHelper.needsRuntimePermission && ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED
                    : AndroidVersionChecker.needsReadStoragePermission()
                    ? PermissionHelper.needsRuntimePermission && ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
                    : PermissionHelper.needsRuntimePermission && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED);
            // Without storage access, loading starts instead from the permission callbacks in
            // onRequestPermissionsResult.
            if(isStoragePermissionGranted){
                startAdLoading();
            }
            // Runs last, after blockerLayout has been bound, because it shows or hides that view.
            checkConsent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing without a network. Each call builds a new listener and AdLoader, and the fields
     * keep only the latest pair.
     */
    public final void startAdLoading() {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            houseAdsListener = new HouseAdsListener();
            adRefreshTask = new AdLoader(getApplicationContext(), houseAdsListener);
            adRefreshTask.start();
        }
    }

    /**
     * The parameter shadows the field: the value passed in, not the field, is given to
     * NativeAdLoadListener. Without a network the placeholder is hidden instead.
     */
    public final void loadNativeAd(final int actionType) {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            FancyKeyboardApplication.instance.adsManager.loadNativeAd(getString(R.string.common_native_id), new NativeAdLoadListener(actionType, MainActivity.this));
        } else {
            adPlaceholderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the application-wide cached holder reference. nativeAd is replaced only when a holder
     * exists, so a null holder leaves any earlier ad in place; post() runs the runnable later on
     * the UI thread's queue.
     */
    public final void showCachedNativeAd() {
        try {
            NativeAdHolder holder = FancyKeyboardApplication.instance.adsManager.nativeAdHolder;
            nativeAdHolder = holder;
            if (holder != null) {
                nativeAd = (NativeAd) holder.ad;
            }
            adPlaceholderLayout.post(new PopupAdRunnable(2, this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When ads cannot be requested yet, it shows the blocker with a white spinner and asks
     * ConsentManager for consent; otherwise it only hides the blocker. Errors are printed.
     */
    public final void checkConsent() {
        try {
            if (!FancyKeyboardApplication.instance.consentManager.canRequestAds()) {
                blockerLayout.setVisibility(View.VISIBLE);
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.block_progress_bar);
                Drawable spinner = progressBar.getIndeterminateDrawable();
                DrawableCompat.setTint(spinner, getResources().getColor(R.color.white));
                ConsentManager consentManager = FancyKeyboardApplication.instance.consentManager;
                consentManager.requestConsent(this, new ConsentManager.ConsentCallback() {
                    @Override
                    public void onConsentResult() {
                        // The blocker is hidden whatever the consent outcome.
                        blockerLayout.setVisibility(View.GONE);
                        boolean canRequest = FancyKeyboardApplication.instance.consentManager.canRequestAds();
                        if (canRequest) {
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            // The can_request_ads flag in the default preferences makes initAds
                            // and the second showCachedNativeAd run only the first time consent
                            // allows ads; once the flag is true, later results skip both.
                            boolean adsAllowedBefore = sharedPreferences.getBoolean("can_request_ads", false);
                            if (!adsAllowedBefore) {
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putBoolean("can_request_ads", true);
                                editor.apply();
                                FancyKeyboardApplication.instance.adsManager.initAds();
                                showCachedNativeAd();
                            }
                        }
                    }
                });
            } else {
                blockerLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            if (popupNativeAd != null) {
                popupNativeAd.destroy();
                popupNativeAd = null;
            }
            if (nativeAd != null) {
                nativeAd = null;
            }
            if (nativeAdView != null) {
                nativeAdView.destroy();
                nativeAdView = null;
            }
            if (nativeAdHolder != null) {
                nativeAdHolder = null;
            }
            AdsManager adsManager = FancyKeyboardApplication.instance.adsManager;
            try {
                if (adsManager.nativeAdHolder != null) {
                    adsManager.nativeAdHolder = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Separate try blocks ensure that a failure while clearing the loader's context or
            // listener still lets enabled be set to false.
            if (adRefreshTask != null) {
                try {
                    adRefreshTask.context = null;
                    adRefreshTask.listener = null;
                } catch (Exception e){
                    try {
                        e.printStackTrace();
                    } catch (Exception e2){
                        e2.printStackTrace();
                    }
                }
                try {
                    adRefreshTask.enabled = false;
                } catch (Exception e){
                    e.printStackTrace();
                }
                adRefreshTask = null;
            }
            if (houseAdsListener != null) {
                houseAdsListener = null;
            }
            if(refreshTimer != null){
                refreshTimer.cancel();
                refreshTimer = null;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isExitAdsUpdated() {
        return exitAdsUpdated;
    }

    /**
     * True when the string form of the enabled input-method list contains this app's package name;
     * an empty list prints as "[]" and gives false.
     */
    public final boolean isKeyboardEnabled() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> ims = imm.getEnabledInputMethodList();
        return ims.toString().contains(getApplicationContext().getPackageName());
    }

    /**
     * Compares this app's LatinIME component with the system default input method. A null or
     * unparsable setting makes unflattenFromString return null and the result false, and any
     * exception also gives false.
     */
    public final boolean isDefaultKeyboard(){
        try {
            ComponentName cn = new ComponentName(getApplicationContext(), LatinIME.class);
            String cnStr = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            return cn.equals(ComponentName.unflattenFromString(cnStr));
        } catch (Exception e){
            return false;
        }
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionHelper.handleRequestResult(this, requestCode, permissions,
                grantResults, new PermissionHelper.PermissionCallbacks() {
                    @Override
                    public void onGranted() {
                        switch (ActionMapper.ordinalOf(actionType)) {
                            case 0:
                                PermissionHelper.requestStorage(MainActivity.this, new ActionCallbacks(MainActivity.this));
                                break;
                            case 1:
                                Intent favouritesIntent = new Intent(getApplicationContext(), FavouriteActivity.class);
                                MainActivity.this.startActivity(favouritesIntent);
                                break;
                            case 2:
                                try {
                                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                    Intent market = new Intent(Intent.ACTION_VIEW);
                                    market.setData(uri);
                                    MainActivity.this.startActivity(market);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                    try {
                                        Uri uri = Uri.parse(getString(R.string.app_link));
                                        Intent market = new Intent(Intent.ACTION_VIEW).setData(uri);
                                        MainActivity.this.startActivity(market);
                                    } catch (ActivityNotFoundException e1) {
                                        e1.printStackTrace();
                                        Toast.makeText(getApplicationContext(), getString(R.string.no_app_found), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 4:
                                Uri uri = Uri.parse(getString(R.string.more_apps));
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(uri);
                                MainActivity.this.startActivity(goToMarket);
                                break;
                            case 5:
                                String shareTitle = MainActivity.this.getResources().getString(R.string.share_title);
                                String shareText = MainActivity.this.getResources().getString(R.string.share_text_prefix);
                                String shareAppURL = getResources().getString(R.string.app_url);
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("text/plain");
                                share.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                                share.putExtra(Intent.EXTRA_TEXT, shareText + shareAppURL);
                                MainActivity.this.startActivity(Intent.createChooser(share, MainActivity.this.getResources().getString(R.string.app_name)));
                                break;
                            default:
                                break;

                        }
                        // Runs after the switch for every ordinal, including the default case.
                        startAdLoading();
                    }

                    @Override
                    public void onDenied() {
                        switch (ActionMapper.ordinalOf(actionType)) {
                            case 0:
                                PermissionHelper.requestStorage(MainActivity.this, new ActionCallbacks(MainActivity.this));
                                break;
                            case 1:
                                Intent favouritesIntent = new Intent(getApplicationContext(), FavouriteActivity.class);
                                MainActivity.this.startActivity(favouritesIntent);
                                break;
                            case 2:
                                Uri appUri = Uri.parse(getString(R.string.app_url));
                                Intent market = new Intent(Intent.ACTION_VIEW);
                                market.setData(appUri);
                                MainActivity.this.startActivity(market);
                                break;
                            case 4:
                                Uri uri = Uri.parse(getString(R.string.more_apps));
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(uri);
                                MainActivity.this.startActivity(goToMarket);
                                break;
                            case 5:
                                String shareTitle = MainActivity.this.getResources().getString(R.string.share_title);
                                String shareText = MainActivity.this.getResources().getString(R.string.share_text_prefix);
                                String shareAppURL = getResources().getString(R.string.app_url);
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("text/plain");
                                share.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                                share.putExtra(Intent.EXTRA_TEXT, shareText + shareAppURL);
                                MainActivity.this.startActivity(Intent.createChooser(share, MainActivity.this.getResources().getString(R.string.app_name)));
                                break;
                            default:
                                break;
                        }
                        startAdLoading();
                    }

                    @Override
                    public void onRationaleShown() {
                    }

                    @Override
                    public void onBlocked() {
                    }

                    @Override
                    public void onFinished() {
                        // The try keeps a failure while starting the loader from escaping the
                        // callback.
                        try {
                            startAdLoading();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The favourites tile's bounce listener. context is this screen; the favourites callbacks
     * (FavouritesReadyListener, FavouriteAdListener) open FavouriteActivity from it.
     */
    public abstract static class FavouritesAnimationListener implements Animation.AnimationListener {
        public final Context context;

        public FavouritesAnimationListener(Context context) {
            this.context = context;
        }
    }
}
