/*
 * Builds the app's home screen, which has a sliding image header, four tile buttons and a native
 * ad slot, with card sizes computed from the display's pixel size. On creation it also starts an
 * exit ad when the device is online and the app is not ad-free. A tap on a tile records the
 * destination in pageType and plays a bounce animation. When that animation ends, AppSetup checks
 * permissions and then navigates according to pageType. If permissions are granted later through
 * the system dialog, onRequestPermissionsResult navigates from the same pageType, and Back routes
 * through an exit screen whose return closes this activity.
 */
package com.velradex.fancy.keyboard.stylish.photo.Activities.TotalActivities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.velradex.fancy.keyboard.stylish.photo.Inputmethod.softkeyboard.LatinIME;
import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.ads.Interstitial;
import com.velradex.fancy.keyboard.stylish.photo.exitpage_new.ExitActivity;
import com.velradex.fancy.keyboard.stylish.photo.exitpage_new.ExitAd;
import com.velradex.fancy.keyboard.stylish.photo.exitpage_new.ExitAdCallbacks;
import com.velradex.fancy.keyboard.stylish.photo.permissions.AppSetup;

import java.util.List;

/**
 * Holds one navigation target at a time in pageType, so the animation listeners and the permission
 * callback all act on the most recently tapped tile.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Tile views wired in onCreate, and each of them also serves as the target of its own bounce
     * animation.
     */
    LinearLayout rateUsLayout;
    LinearLayout moreAppsLayout;
    LinearLayout favouritesLayout;
    LinearLayout startLayout;

    /**
     * Containers whose width and height are set in code from the screen size in onCreate,
     * overriding whatever the layout file declares.
     */
    private RelativeLayout startingCardLayout;
    private LinearLayout startAndFavLayout;
    private LinearLayout rateusAndMoreLayout;
    private ViewFlipper viewFlipper;
    private RelativeLayout viewFlipperCard;

    /**
     * Start and more-apps share the first animation, while favourites and rate share the second,
     * so each listener only has to handle the page types of its own pair.
     */
    private Animation bounceAnim;
    private Animation bounceAnimSecond;

    /**
     * SHAREPAGE appears in the switch statements, but no click handler in this class assigns it.
     */
    private enum PageType {KEYBOARD_PREVIEW_PAGE, FAVOURITES_PAGE, RATE_PAGE, HOME_PAGE, MOREPAGE, SHAREPAGE}

    /**
     * Starts as HOME_PAGE, which each switch below sends to its default branch, so nothing
     * navigates until a tile has been tapped.
     */
    private PageType pageType = PageType.HOME_PAGE;
    /**
     * Raw pixel dimensions from DisplayMetrics, captured once in onCreate and used for all the
     * proportional layout math.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Static, so the flag outlives this activity instance and is shared with any code that calls
     * isExitAdShown().
     */
    ExitAd exitAd;
    static boolean exitAdShown = false;


    /**
     * Requests one native ad and accepts either of two formats, inflating a matching layout into
     * the given frame when the ad arrives.
     */
    private void loadNativeAd(final FrameLayout frameLayout) {
        // The ad unit id comes from string resources, and the application context is passed so the
        // loader does not hold this activity.
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.native_ad_unit_id));
        // Handles the app-install format by inflating its layout, filling it, and then replacing
        // whatever the placeholder frame held before.
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd unifiedNativeAd) {
                FrameLayout frameLayout1 = frameLayout;

                View goodView = getLayoutInflater().inflate(R.layout.native_wall_ad_app_install_popup, null);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) goodView.findViewById(R.id.ad);

                populateAppInstallAd(unifiedNativeAd, adView);

                // Clearing the frame first keeps only the newest ad in the frame and drops any
                // earlier ad view.
                frameLayout1.removeAllViews();
                frameLayout1.addView(goodView);
                frameLayout1.invalidate();
            }
        });

        // Handles the content format the same way as the app-install format, but with a different
        // layout and a different populate method.
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd unifiedNativeAd) {
                FrameLayout frameLayout1 = frameLayout;

                View goodView = getLayoutInflater().inflate(R.layout.native_wall_content_ads, null);
                NativeContentAdView adView = (NativeContentAdView) goodView.findViewById(R.id.ad);

                populateContentAd(unifiedNativeAd, adView);

                frameLayout1.removeAllViews();
                frameLayout1.addView(goodView);
                frameLayout1.invalidate();
            }
        });

        // Building the loader and calling loadAd returns at once, and the frame is filled later
        // inside whichever listener above matches the format that arrives.
        builder
                .a()
                .loadAd(new AdRequest.Builder().b(getString(R.string.test_device)).a());
    }

    /**
     * Registers each child view with the ad view, copies the ad's assets into those views, and
     * attaches the ad object last.
     */
    private void populateAppInstallAd(NativeAppInstallAd unifiedNativeAd, NativeAppInstallAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.popup_appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        // RelativeLayout params are used because the icon's parent is expected to be a
        // RelativeLayout, and the width and height are overwritten just below.
        ViewGroup.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // With inJustDecodeBounds set, only the launcher image's dimensions are read into options,
        // and no bitmap is allocated.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.mipmap.fancy_stylish_keyboard, options);

        // The icon is sized at 1.5 times the launcher bitmap's decoded size, so a 192x192 resource
        // gives a 288x288 icon.
        iconLayoutParams.width = (int) (1.5 * options.outWidth);
        iconLayoutParams.height = (int) (1.5 * options.outHeight);
        adView.findViewById(R.id.popup_appinstall_app_icon).setLayoutParams(iconLayoutParams);
        // The close control shipped in the popup layout is hidden, because this ad is shown inline
        // on the home screen.
        adView.findViewById(R.id.close_ad_popup).setVisibility(View.GONE);

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.b());
        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.d());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.f());
        ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.e().a());

        // Only the first image is used, and when the list is empty the image view keeps its layout
        // default.
        List<NativeAd.Image> images = unifiedNativeAd.c();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).a());
        }

        // The rating view is made INVISIBLE rather than GONE when there is no rating, so it still
        // keeps its space in the layout.
        if (unifiedNativeAd.g() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(unifiedNativeAd.g().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        final RelativeLayout nativeImageContainer = (RelativeLayout) adView.findViewById(R.id.nativeImage);


        // Posting defers the work until after the container has been laid out, because
        // getMeasuredHeight would read 0 before the first layout pass.
        nativeImageContainer.post(new Runnable() {
            @Override
            public void run() {
                // Despite the variable's name, this reads the container's height, which then
                // becomes both the image's height and its maximum height, so a 300 px container
                // yields a 300 px image.
                int imageWidth = nativeImageContainer.getMeasuredHeight();
                ImageView imageView = (ImageView) adView.getImageView();
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.height = imageWidth;
                imageView.setLayoutParams(params);
                imageView.setMaxHeight(imageWidth);

            }
        });

        // Attaching the ad must come after all the asset views are registered, so the SDK sees the
        // final set of views.
        adView.setNativeAd(unifiedNativeAd);

    }


    /**
     * Mirrors populateAppInstallAd for the content format, using a logo in place of an app icon
     * and a star rating.
     */
    private void populateContentAd(NativeContentAd unifiedNativeAd, NativeContentAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.contentAdsTitle));
        adView.setBodyView(adView.findViewById(R.id.contentAdsBody));
        adView.setImageView(adView.findViewById(R.id.contentAdsImage));
        adView.setCallToActionView(adView.findViewById(R.id.contentAction));
        adView.setLogoView(adView.findViewById(R.id.contentAdsLogo));

        ViewGroup.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.mipmap.fancy_stylish_keyboard, options);

        iconLayoutParams.width = (int) (1.5 * options.outWidth);
        iconLayoutParams.height = (int) (1.5 * options.outHeight);
        // The close control from the layout is hidden here, just as it is in the app-install case.
        adView.findViewById(R.id.close_ad_content).setVisibility(View.GONE);


        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.b());
        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.d());

        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.f());
        ((TextView) adView.getCallToActionView()).setText(unifiedNativeAd.f());

        // A null logo hides its view entirely with GONE, so the remaining content closes up into
        // that space.
        NativeAd.Image logoImg = unifiedNativeAd.e();
        if (logoImg == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImg.a());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // As with the app-install ad, only the first image is shown, and only when one is present.
        List<NativeAd.Image> images = unifiedNativeAd.c();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).a());
        }

        final RelativeLayout nativeImageContainer = (RelativeLayout) adView.findViewById(R.id.nativeImage);


        // Deferred for the same reason as in populateAppInstallAd: the container's measured height
        // is only valid after the layout pass.
        nativeImageContainer.post(new Runnable() {
            @Override
            public void run() {
                int imageWidth = nativeImageContainer.getMeasuredHeight();
                ImageView imageView = (ImageView) adView.getImageView();
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.height = imageWidth;
                imageView.setLayoutParams(params);
                imageView.setMaxHeight(imageWidth);

            }
        });

        adView.setNativeAd(unifiedNativeAd);

    }

    /**
     * The order of this array sets the slideshow order, because onCreate adds one ImageView per
     * entry in sequence.
     */
    private int[] slideImages = new int[]{R.drawable.front_page_slide_image2, R.drawable.front_page_slide_image1,
            R.drawable.front_page_slide_image3, R.drawable.front_page_slide_image4};


    /**
     * Returns true only when there is an active network and it reports being connected, and it
     * gives false when there is no active network at all.
     */
    private boolean isNetworkAvailable(Context context) {

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }



    /**
     * Reports whether an exit ad has finished loading in any instance, and it becomes true only
     * through onLoaded below.
     */
    public static boolean isExitAdShown() {
        return exitAdShown;
    }

    /**
     * Checks connectivity first, so no exit ad request is made while the device is offline.
     */
    private void showExitAdIfOnline() {
        if (isNetworkAvailable(getApplicationContext())) {
            showExitAd();
        }
    }

    /**
     * Creates a new ExitAd on each call and keeps only the latest one in exitAd.
     */
    private void showExitAd() {
        ExitAdCallbacks.ExitAdListener exitAdListener = new ExitAdCallbacks.ExitAdListener() {

            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onLoaded() {
                // The flag is set when the ad loads rather than when it is displayed, and a failed
                // load leaves it unchanged.
                exitAdShown = true;
            }
        };

        // The application context ties the ad to the process lifetime rather than to this
        // activity.
        exitAd = new ExitAd(getApplicationContext(), exitAdListener);
        exitAd.start();
    }

    /**
     * Returns true when the text form of the enabled input method list contains this app's package
     * name, so any enabled entry whose description mentions the package counts.
     */
    public boolean isImeEnabled() {

        String serviceName = Context.INPUT_METHOD_SERVICE;
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(serviceName);

        // The list contains only the keyboards the user has switched on in system settings, not
        // every installed keyboard.
        List<InputMethodInfo> methodInfos = inputMethodManager.getEnabledInputMethodList();
        String myEnabledInputMethod = methodInfos.toString();

        String applicationName = getApplicationContext().getPackageName();
        return myEnabledInputMethod.contains(applicationName);
    }

    /**
     * Compares the system's current default keyboard with this app's LatinIME component, and any
     * exception thrown along the way is reported as false.
     */
    public boolean isDefaultIme() {
        try {
            // The setting holds the default keyboard as a flattened component name, which is why
            // it is parsed back with unflattenFromString.
            final String defaultInputMethod = Settings.Secure.getString(getApplicationContext().getContentResolver(),
            Settings.Secure.DEFAULT_INPUT_METHOD);
            ComponentName cn = new ComponentName(getApplicationContext(), LatinIME.class);
            final ComponentName mInputMethodId = ComponentName.unflattenFromString(defaultInputMethod);
            // ComponentName equality compares both the package and the class, so another keyboard
            // from this same package would not match.
            return cn.equals(mInputMethodId);
        } catch (Exception ex) {
            return false;
        }
    }






    /**
     * Request code 40 pairs with onBackPressed, so any return from the exit screen closes this
     * activity whatever result it reports.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 40) {
            finish();
        }
    }

    /**
     * Back never closes this activity directly; it always opens the exit screen and waits for its
     * result.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), ExitActivity.class);
        startActivityForResult(intent, 40);
    }

    /**
     * Initialises the interstitial and setup helpers, applies the window flags, and sets the
     * content before any view lookup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both helpers are initialised before setContentView, which means they are ready before
        // any tile can be tapped.
        Interstitial.init(this);
        AppSetup.init(this, getString(R.string.app_name));
        // The fullscreen flag is applied to the window before the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // The exit ad is skipped entirely for ad-free users, and for everyone else it is skipped
        // while offline.
        if (!AppSetup.isAdFree(this)) {
            showExitAdIfOnline();
        }

        final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.popup_adplaceholder);

        final TextView loadingTextView = (TextView) findViewById(R.id.loadingText);

        // The loading text is shown only when an ad request is actually made, so offline users
        // never see a label that would not resolve.
        if (isNetworkAvailable(getApplicationContext())) {
            loadingTextView.setVisibility(View.VISIBLE);
            loadNativeAd(frameLayout);
        } else {
            loadingTextView.setVisibility(View.GONE);
        }

        startLayout = (LinearLayout) findViewById(R.id.start_layout);
        favouritesLayout = (LinearLayout) findViewById(R.id.favourites_layout);
        rateUsLayout = (LinearLayout) findViewById(R.id.rate_us_layout);
        moreAppsLayout = (LinearLayout) findViewById(R.id.moreapps_layout);

        startingCardLayout = (RelativeLayout) findViewById(R.id.startingpage_cardview_layout);
        startAndFavLayout = (LinearLayout) findViewById(R.id.start_and_favorite_layout);
        rateusAndMoreLayout = (LinearLayout) findViewById(R.id.rateus_and_moreapps_layout);

        viewFlipperCard = (RelativeLayout) findViewById(R.id.viewflipper_card_view);
        RelativeLayout totalLayout = (RelativeLayout) findViewById(R.id.total_layout);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

        // The values are raw pixels rather than dp, so every size below scales with the physical
        // resolution.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        RelativeLayout.LayoutParams viewFlipperLayoutParams;
        RelativeLayout.LayoutParams layoutParams;
        RelativeLayout.LayoutParams imageviewFlipperParams;
        int topMargin;


        // Tablets size the whole header, phones only the slideshow card
        if (getResources().getBoolean(R.bool.isTablet)) {
            // On a tablet with a 1600x2560 display, the header becomes 1600x1280, the start card
            // becomes 1600x640, and the card's top margin is 640.
            imageviewFlipperParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight / 2);
            totalLayout.setLayoutParams(imageviewFlipperParams);
            layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight / 4);
            topMargin = screenHeight / 4;
        } else {
            // On a phone with a 1080x1920 display, the slideshow card becomes 1080x872 because
            // 1920/2.2 is 872.7 and is truncated, the start card becomes 1080x480, and the card's
            // top margin is 640.
            viewFlipperLayoutParams = new RelativeLayout.LayoutParams(screenWidth, (int) (screenHeight / 2.2));
            viewFlipperCard.setLayoutParams(viewFlipperLayoutParams);
            layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight / 4);
            topMargin = screenHeight / 3;
        }

        // The top margin pushes the start card down so it overlaps the lower part of the header,
        // and the side and bottom margins are fixed at 10 px.
        layoutParams.setMargins(10, topMargin, 10, 10);
        startingCardLayout.setLayoutParams(layoutParams);

        // Both tile rows share one params object, so each row gets the full screen width and an
        // eighth of the height, which is 240 px on a 1920-pixel-tall screen.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(screenWidth, screenHeight / 8);
        linearLayoutParams.gravity = Gravity.CENTER;
        startAndFavLayout.setLayoutParams(linearLayoutParams);
        rateusAndMoreLayout.setLayoutParams(linearLayoutParams);

        // One full-bleed ImageView is created per slide resource, and FIT_XY stretches each image
        // to fill the card regardless of its aspect ratio.
        for (int images : slideImages) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(images);
            viewFlipper.addView(imageView);
        }

        // Two separate Animation instances are loaded from the same resource so that each can
        // carry its own listener.
        bounceAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        bounceAnimSecond = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);

        viewFlipper.setInAnimation(this, R.anim.zoomin_for_flipimages);
        viewFlipper.setOutAnimation(this, R.anim.zoomout_for_flipimages);

        // With autoStart on, the flipper begins cycling when it is attached to the window,
        // changing slides every 3000 ms.
        viewFlipper.setAutoStart(true);
        viewFlipper.setFlipInterval(3000);


        // The click only records the target and starts the bounce, and the actual navigation
        // happens when the animation ends.
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // pageType is set before the animation starts because the end listener reads it; a
                // second tap before the animation ends overwrites it, and the later tap wins.
                MainActivity.this.pageType = PageType.KEYBOARD_PREVIEW_PAGE;
                startLayout.startAnimation(bounceAnim);

            }
        });

        favouritesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.this.pageType = PageType.FAVOURITES_PAGE;
                favouritesLayout.startAnimation(bounceAnimSecond);

            }
        });

        // Reuses bounceAnim, so its end listener must also handle MOREPAGE.
        moreAppsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.this.pageType = PageType.MOREPAGE;
                moreAppsLayout.startAnimation(bounceAnim);
            }
        });

        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.this.pageType = PageType.RATE_PAGE;
                rateUsLayout.startAnimation(bounceAnimSecond);
            }
        });

        // Runs after either the start tile's bounce or the more-apps tile's bounce, and the
        // pageType decides which of the two proceeds.
        bounceAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Navigation waits for the permission check, and if AppSetup asks the system
                // instead, onRequestPermissionsResult takes over the navigation.
                AppSetup.checkPermissions(MainActivity.this, new AppSetup.SetupCallback() {
                    @Override
                    public void onReady() {
                        switch (MainActivity.this.pageType) {
                            case KEYBOARD_PREVIEW_PAGE:
                                // An interstitial runs before the preview only when this keyboard
                                // is both enabled and the default; otherwise the preview opens at
                                // once.
                                if (isImeEnabled() && isDefaultIme()) {
                                    System.out.println("AAAA 1111");
                                    Interstitial.show(MainActivity.this, new Interstitial.InterstitialCallback() {
                                        @Override
                                        public void onFinished() {
                                            Intent intent = new Intent(getApplicationContext(), KeyboardPreviewActivity.class);
                                            startActivity(intent);
                                        }
                                    }, 0);
                                } else {
                                    System.out.println("AAAA 2222");
                                    Intent intent = new Intent(getApplicationContext(), KeyboardPreviewActivity.class);
                                    startActivity(intent);
                                }
                                break;
                            // Opens the more-apps string resource as a URI with ACTION_VIEW, which
                            // leaves the choice of handler to the system.
                            case MOREPAGE:
                                Uri uri1 = Uri.parse(getString(R.string.more_apps));
                                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                intent1.setData(uri1);
                                startActivity(intent1);
                                break;
                            // Sends plain text made of the share prefix followed directly by the
                            // app URL, with no separator added, through a chooser titled with the
                            // app name.
                            case SHAREPAGE:
                                String title = getResources().getString(R.string.share_title);
                                String text = getResources().getString(R.string.share_text_prefix);
                                String url = getResources().getString(R.string.app_url);
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                                intent.putExtra(Intent.EXTRA_TEXT, text + url);
                                startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)));
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Runs after either the favourites tile's bounce or the rate tile's bounce, again
        // dispatching on pageType.
        bounceAnimSecond.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                AppSetup.checkPermissions(MainActivity.this, new AppSetup.SetupCallback() {
                    @Override
                    public void onReady() {
                        // A case whose tile uses the other animation falls to the default branch
                        // and does nothing.
                        switch (MainActivity.this.pageType) {
                            case FAVOURITES_PAGE:
                                // Favourites goes through a second permission check and then an
                                // interstitial before FavouriteActivity opens.
                                AppSetup.checkPermissions(MainActivity.this, new AppSetup.SetupCallback() {
                                    @Override
                                    public void onReady() {
                                        Interstitial.show(MainActivity.this, new Interstitial.InterstitialCallback() {
                                            @Override
                                            public void onFinished() {
                                                Intent intent = new Intent(getApplicationContext(), FavouriteActivity.class);
                                                startActivity(intent);
                                            }
                                        }, 1);
                                    }
                                });
                                break;
                            // Opens the app URL string with ACTION_VIEW, the same URL that is
                            // appended to the share text.
                            case RATE_PAGE:
                                Uri uri = Uri.parse(getString(R.string.app_url));
                                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                intent1.setData(uri);
                                startActivity(intent1);
                                break;
                            case SHAREPAGE:
                                String title = getResources().getString(R.string.share_title);
                                String text = getResources().getString(R.string.share_text_prefix);
                                String url = getResources().getString(R.string.app_url);
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                                intent.putExtra(Intent.EXTRA_TEXT, text + url);
                                startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)));
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    /**
     * The interstitial helper is released when this activity is destroyed, after super.onDestroy
     * has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Interstitial.destroy();
    }

    /**
     * Forwards the system's permission result to AppSetup, which reports the outcome through the
     * callbacks below, and only onGranted has behaviour.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppSetup.handlePermissionsResult(this, requestCode, permissions, grantResults, new AppSetup.PermissionCallback() {
            @Override
            public void onResult(AppSetup.PermissionResult result) {

            }

            @Override
            public void onGranted() {

                // Navigates from the saved pageType without any interstitial and also covers
                // FAVOURITES_PAGE, so both animation groups are handled in one switch.
                switch (MainActivity.this.pageType) {
                    case KEYBOARD_PREVIEW_PAGE:
                        Intent intent = new Intent(getApplicationContext(), KeyboardPreviewActivity.class);
                        startActivity(intent);
                        break;
                    case MOREPAGE:
                        Uri uri1 = Uri.parse(getString(R.string.more_apps));
                        Intent intent1 = new Intent(Intent.ACTION_VIEW);
                        intent1.setData(uri1);
                        startActivity(intent1);
                        break;
                    case FAVOURITES_PAGE:
                        Intent intent2 = new Intent(getApplicationContext(), FavouriteActivity.class);
                        startActivity(intent2);
                        break;
                    case RATE_PAGE:
                        Uri uri = Uri.parse(getString(R.string.app_url));
                        Intent intent4 = new Intent(Intent.ACTION_VIEW);
                        intent4.setData(uri);
                        startActivity(intent4);
                        break;
                    case SHAREPAGE:
                        String title = getResources().getString(R.string.share_title);
                        String text = getResources().getString(R.string.share_text_prefix);
                        String url = getResources().getString(R.string.app_url);
                        Intent intent3 = new Intent(Intent.ACTION_SEND);
                        intent3.setType("text/plain");
                        intent3.putExtra(Intent.EXTRA_SUBJECT, title);
                        intent3.putExtra(Intent.EXTRA_TEXT, text + url);
                        startActivity(Intent.createChooser(intent3, getResources().getString(R.string.app_name)));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onDenied() {

            }

            @Override
            public void onDeniedPermanently() {

            }

            @Override
            public void onOverlayGranted() {

            }

            @Override
            public void onOverlayDenied() {

            }

            @Override
            public void onSettingsGranted() {

            }

            @Override
            public void onSettingsDenied() {

            }

            @Override
            public void onCancelled() {

            }
        });
    }
}
