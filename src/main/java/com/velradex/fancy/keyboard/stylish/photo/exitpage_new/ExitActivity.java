/*
 * Runs an exit screen that has six promotional app tiles, a "Rate Us" control that alternates
 * between two views, and a rating dialog that sends the user to a store page or a feedback email.
 * onCreate builds the tile holders, reads the cached ads file with readAdsFile, turns it into
 * AdAppInfo items with parseAds, and binds them with showAds, using built-in defaults when the
 * file is missing. A poll on uiHandler rereads the file once MainActivity reports that the exit
 * ads were updated. Tapping either rate view opens showRateDialog and stops the swap loop, and
 * onRatingChanged feeds the chosen stars back into the dialog's button. onDestroy drops pending
 * callbacks, animators, the dialog and the weak references.
 */
package com.velradex.fancy.keyboard.stylish.photo.exitpage_new;

import android.animation.Animator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.ads.AdLoader;
import app.ads.model.AdAppInfo;
import app.keyboard.themes.ThemeCatalog;
import util.AndroidVersionChecker;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.activities.MainActivity;
import com.velradex.fancy.keyboard.stylish.photo.ratingbar.SimpleRatingBar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to the dialog's SimpleRatingBar through listenerRef, so star changes made in the
 * dialog arrive in onRatingChanged.
 */
public class ExitActivity extends AppCompatActivity implements SimpleRatingBar.RatingChangeListener {
    /**
     * Lightweight container that holds references to the ad image and title
     * views inside the app-promo grid of the exit screen.
     */
    private static class AdViewHolder {
        ImageView imageView;
        TextView titleView;
    }

    /**
     * Drives the ad-update poll started in onCreate, and onDestroy removes everything queued on
     * it.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Resource IDs of the six tile images; index i pairs with appTitleIds[i] when onCreate builds
     * appViews, so both arrays must keep the same length and order.
     */
    private final int[] appImageIds = new int[]{
            R.id.app_image_1,
            R.id.app_image_2,
            R.id.app_image_3,
            R.id.app_image_4,
            R.id.app_image_5,
            R.id.app_image_6
    };

    // Resource IDs of the 6 app-title TextViews, parallel to appImageIds.
    private final int[] appTitleIds = new int[]{
            R.id.app_title_1,
            R.id.app_title_2,
            R.id.app_title_3,
            R.id.app_title_4,
            R.id.app_title_5,
            R.id.app_title_6
    };

    // Flat list of tile view-holders populated in onCreate and consumed by
    // showAds() whenever the ad data set is updated.
    private final ArrayList<AdViewHolder> appViews = new ArrayList<>();
    /**
     * The update poll refills this list in place rather than replacing it, and it is passed to
     * showAds after each change.
     */
    private ArrayList<AdAppInfo> adItems;           // current data set of ads to display
    /**
     * onCreate treats null and an empty string the same way and falls back to the default ads for
     * both.
     */
    private String adsJson;                // raw JSON string loaded from the ads file
    /**
     * onDestroy sets this to null, and the reveal runnable checks it for null before touching it.
     */
    private RelativeLayout rateUsLayout;   // container for the "Rate Us" button
    /**
     * showRateDialog creates a new dialog on each call, and onDestroy dismisses it if it is still
     * showing.
     */
    private Dialog rateDialog;
    /**
     * Holds the delayed start of the hand hint in the rating dialog; resetRateAnimations and
     * onDestroy empty it.
     */
    final Handler handHintHandler = new Handler(Looper.getMainLooper());
    // Handler and runnable used to periodically toggle visibility between
    // the rateUsText TextView and the rateUsLayout container so that only
    // one is visible at a time, with a circular-reveal animation.
    private final Handler revealHandler = new Handler(Looper.getMainLooper());
    /**
     * Looked up again from each new dialog's layout, so it always refers to the most recently
     * built dialog.
     */
    SimpleRatingBar ratingBar;
    /**
     * Loaded once in onCreate and reused by every dialog the activity opens; onDestroy cancels it
     * and drops it.
     */
    Animation handAnimation;
    /**
     * Swaps the rate text and the rate layout, then reposts itself every 1500 ms from its finally
     * block.
     */
    private Runnable revealRunnable;
    /**
     * Kept so onDestroy can strip the listeners of the layout's circular reveal and cancel it.
     */
    private Animator rateLayoutReveal;
    private TextView rateUsText;
    /**
     * Backed by the private "RatePreference" file; the dialog's button writes RateClick = true
     * into it on every tap.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    ImageView handImage;
    private TextView rate5StarsView;    // hint text shown below the star bar ("Rate 5 stars" / "Feedback")
    /**
     * Stars chosen in the open dialog, where 0 means none chosen yet; showRateDialog resets it on
     * open, and so does the start of the hand hint.
     */
    float rating;
    // Path of the cached exit-ads JSON file.
    private String adsFilePath;
    /**
     * Kept so onDestroy can strip the listeners of the text's circular reveal and cancel it.
     */
    private Animator rateTextReveal;
    /**
     * Weak reference to this activity, used as the dialog's context; onDestroy clears it.
     */
    private WeakReference<Context> contextRef;
    /**
     * Weak reference to this activity in its role as rating listener, handed to each dialog's
     * rating bar.
     */
    private WeakReference<SimpleRatingBar.RatingChangeListener> listenerRef;

    /**
     * Builds AdAppInfo items from an object whose "exit_ads" array holds one object per ad. An
     * entry is kept only if app_name, app_icon_link, app_play_store_link and version_number can
     * all be read; local_path_for_app_icon is optional. For example, an entry without
     * version_number is skipped and the entries after it still load. Invalid top-level JSON or a
     * missing array gives an empty list. An element that is not an object ends the loop and
     * returns the items gathered so far.
     */
    private ArrayList<AdAppInfo> parseAds(String jsonString) {
        ArrayList<AdAppInfo> items = new ArrayList<>();
        try {
            JSONObject adsJsonObj = new JSONObject(jsonString);
            if (adsJsonObj == JSONObject.NULL) {
                return items;
            }
            JSONArray adsJsonArray = adsJsonObj.getJSONArray("exit_ads");
            // An empty array yields an empty list. onCreate then binds no tile, and the update
            // poll keeps the ads already shown.
            if (adsJsonArray == null || adsJsonArray.length() <= 0) {
                return items;
            }

            for (int i = 0; i < adsJsonArray.length(); i++) {
                JSONObject adJsonObject = adsJsonArray.getJSONObject(i);
                if (adJsonObject == JSONObject.NULL) continue;

                AdAppInfo adItem;
                try {
                    adItem = new AdAppInfo();
                    adItem.setAppName(adJsonObject.getString("app_name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }

                try {
                    adItem.setAppIconLink(adJsonObject.getString("app_icon_link"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }

                // A missing icon path does not drop the item; showAds then leaves the tile's
                // layout image in place.
                try {
                    String localPathForAppIcon = adJsonObject.getString("local_path_for_app_icon");
                    if (localPathForAppIcon != null) {
                        adItem.setLocalIconPath(localPathForAppIcon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    adItem.setPlayStoreLink(adJsonObject.getString("app_play_store_link"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }

                try {
                    adItem.setVersionNumber(adJsonObject.getInt("version_number"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }

                items.add(adItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return items;
    }

    /**
     * Opens this app's own store page through the market: scheme first. Only when no activity
     * handles that does it retry with the web link from R.string.app_link, and a no_app_found
     * toast appears if that also finds no handler. Any other failure of the first attempt ends the
     * method without trying the fallback.
     */
    private void openPlayStore() {
        try {
            // Uses this app's own package name, so the page opened is this app's listing, not one
            // of the advertised apps.
            Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(uri);
            startActivity(i);
            return;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            Uri uri = Uri.parse(getString(R.string.app_link));
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(uri);
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getString(R.string.no_app_found), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds ads to tiles in order, up to the smaller of the tile count and the list size: title
     * text, content description, click target and, when the item's local icon file exists, its
     * image. With six tiles and four ads, tiles 1 to 4 are rebound and tiles 5 and 6 keep what
     * they showed before, listener included. Each tile has its own try, so one failing tile does
     * not stop the rest.
     */
    private void showAds (final ArrayList < AdAppInfo > array) {
        try {
            for (int i = 0; i < this.appViews.size(); i++) {
                try {
                    final ExitActivity.AdViewHolder appViewHolder = this.appViews.get(i);
                    if (i < array.size()) {
                        appViewHolder.titleView.setText(array.get(i).getAppName());
                        appViewHolder.imageView.setContentDescription(array.get(i).getAppName());
                        if (array.get(i).getLocalIconPath() != null) {
                            try {
                                File imageFile = new File(array.get(i).getLocalIconPath());
                                if (imageFile.exists()) {
                                    // From API 23 on, the icon goes through the FileProvider whose
                                    // authority is R.string.provider; older versions use a plain
                                    // file URI.
                                    Uri uri = (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) ?
                                            FileProvider.getUriForFile(this.getApplicationContext(),
                                                    this.getString(R.string.provider), imageFile)
                                            : Uri.fromFile(imageFile);
                                    appViewHolder.imageView.setImageURI(uri);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        final AdAppInfo ad = array.get(i);
                        // The ad is captured per tile when it is bound, so a tile opens the ad it
                        // shows even after the list is refilled.
                        appViewHolder.imageView.setOnClickListener(v -> {
                            try {
                                // The first attempt opens the stored link exactly as given.
                                Uri uri = Uri.parse(ad.getPlayStoreLink());
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(uri);
                                this.startActivity(intent);
                            } catch (Exception e2) {
                                try {
                                    try {
                                        e2.printStackTrace();
                                    } catch (ActivityNotFoundException e3) {
                                        e3.printStackTrace();
                                    }
                                    try {
                                        // The fallback builds a web store address from the text
                                        // between the first and second '=' of the stored link, so
                                        // a link ending in "id=com.sample.app" opens the web page
                                        // for com.sample.app. A link without '=' makes the index
                                        // fail, and that error is only logged.
                                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" +
                                                ad.getPlayStoreLink().split("=")[1]);
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(uri);
                                        this.startActivity(intent);
                                    } catch (ActivityNotFoundException e3) {
                                        e3.printStackTrace();
                                        Toast.makeText(this.getApplicationContext(),
                                                this.getString(R.string.no_app_found), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new untitled dialog from dialog_rate_app, resets rating to 0, wires the rating bar
     * to this activity and starts the hand hint. Touches outside the dialog are ignored, but the
     * back key and the close icon dismiss it, and every dismissal runs resetRateAnimations. The
     * dialog is shown only while the activity is not finishing.
     */
    private void showRateDialog() {

        try{
            rating= 0;
            // The dialog's context comes from contextRef, which points at this activity until
            // onDestroy clears it.
            rateDialog = new Dialog(contextRef.get());
            rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateDialog.setContentView(R.layout.dialog_rate_app);
            rateDialog.setCanceledOnTouchOutside(false);
            rateDialog.setCancelable(true);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(Objects.requireNonNull(rateDialog.getWindow()).getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            handImage = rateDialog.findViewById(R.id.hand_image_view);
            ImageView close = rateDialog.findViewById(R.id.close_rate_dialog);
            rate5StarsView = rateDialog.findViewById(R.id.rate_5_stars);
            ratingBar = rateDialog.findViewById(R.id.simple_rating_bar);
            // Through listenerRef this activity becomes the bar's listener, so user ratings reach
            // onRatingChanged and update rating.
            ratingBar.setOnRatingBarChangeListener(listenerRef.get());
            close.setOnClickListener(v -> rateDialog.dismiss());
            // The hint starts after 200 ms on handHintHandler, so a dismissal or a user rating
            // before then can still cancel it through resetRateAnimations.
            handHintHandler.postDelayed(() -> {
                try{
                    rating = 0;
                    handImage.startAnimation(handAnimation);
                    handImage.setVisibility(View.VISIBLE);
                    handAnimation.setAnimationListener(new HandAnimationListener(this));
                }catch (Exception e){
                    e.printStackTrace();
                }
            },200);

            // The hint button routes by the stored rating. A rating of 0 (no stars chosen) or of
            // at least 4 opens the store page and closes the dialog. Any other value, such as 2,
            // opens a feedback email and leaves the dialog open. The RateClick flag is written on
            // every tap, before routing.
            rate5StarsView.setOnClickListener(view -> {
                try{
                    prefsEditor = prefs.edit();
                    prefsEditor.putBoolean("RateClick", true);
                    prefsEditor.apply();
                    if (rating == 0) {
                        try{
                            openPlayStore();
                            if (rateDialog != null && rateDialog.isShowing()) {
                                rateDialog.dismiss();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    } else if (rating >= 4) {

                        try{
                            openPlayStore();
                            if (rateDialog != null && rateDialog.isShowing()) {
                                rateDialog.dismiss();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        try{
                            int height;
                            int width;
                            String phoneInfo;
                            // The feedback body lists model, manufacturer, OS release and device
                            // name, then the screen size in pixels, for example "Screen: 1080
                            // X2400".
                            String emailIntroText = "\n Model: " + Build.MODEL + " (" + Build.MANUFACTURER + ")";
                            emailIntroText += "\n OS: " + Build.VERSION.RELEASE;
                            emailIntroText += "\n Device: " + Build.DEVICE;

                            {
                                DisplayMetrics displayMetrics = new DisplayMetrics();
                                // When AndroidVersionChecker.isNewerSdk() is true, the size comes
                                // from the activity display's real metrics; otherwise it comes
                                // from the window manager's default display metrics.
                                if (AndroidVersionChecker.isNewerSdk()) {
                                    getDisplay().getRealMetrics(displayMetrics);
                                } else {
                                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                }
                                height = displayMetrics.heightPixels;
                                width = displayMetrics.widthPixels;
                                phoneInfo = emailIntroText + "\n Screen: " + width + " X" + height;
                            }

                            Intent feedbackEmail = new Intent(Intent.ACTION_SEND);
                            // The message/rfc822 type is sent through a chooser, and the
                            // ActivityNotFoundException branch shows the no_clients toast.
                            feedbackEmail.setType("message/rfc822");
                            feedbackEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                            feedbackEmail.putExtra(Intent.EXTRA_TEXT, phoneInfo);
                            startActivity(Intent.createChooser(feedbackEmail, "Send feedback..."));
                        }catch (ActivityNotFoundException activityNotFoundException){
                            Toast.makeText(getApplicationContext(), getString(R.string.no_clients), Toast.LENGTH_SHORT).show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            });

            // Applies the wrap-content size copied earlier and a transparent window background, so
            // only the dialog layout's own shape shows.
            rateDialog.getWindow().setAttributes(lp);
            rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            rateDialog.setOnDismissListener(dialog -> {
                resetRateAnimations();
            });
            // Skips showing while the activity is finishing, so a tap that arrives during exit
            // does not open a dialog.
            if (!isFinishing() && rateDialog != null && !rateDialog.isShowing()) {
                rateDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Called right after the rate dialog opens, so the rate control keeps whichever of its two
     * views was last revealed.
     */
    private void stopRevealLoop() {

        try{
            // The first swap and the loop are posted on revealHandler, so removing its pending
            // callbacks stops the loop for good, also before the first swap.
            revealHandler.removeCallbacksAndMessages(null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears anything queued on handHintHandler and stops the hand hint. This is safe to call
     * before the dialog has ever been created.
     */
    private void resetRateAnimations() {
        try{
            handHintHandler.removeCallbacksAndMessages(null);
            if (handImage != null) {
                handImage.clearAnimation();
                handImage.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the whole ads file as one string, joining lines without separators. A missing file
     * gives an empty string, and a read error discards whatever was read, so parseAds never
     * receives partial text. The reader is closed in finally in both cases.
     */
    public String readAdsFile(){
        StringBuilder text = new StringBuilder();
        File file = new File(adsFilePath);
        if(file.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }

            } catch (IOException e) {
                e.printStackTrace();
                if(text.length() > 0){
                    text.delete(0,text.length());
                }
            }
            finally {
                if(br != null){
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        return text.toString();
    }

    /**
     * Sets up the full-screen layout, the tiles, the first ad data, the ad-update poll and the
     * swap loop for the rate control. All of it runs inside one try, so a failure part-way is
     * logged and setup stops at that point.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The title feature is requested before setContentView, as the platform requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit_net);
        try {
            contextRef = new WeakReference<>(this);
            listenerRef = new WeakReference<>(this);
            // The ads file path depends on AndroidVersionChecker.isModernAndroid(). When it is
            // true, the file sits under the directory from ThemeCatalog.getStoragePath; otherwise
            // it sits under the external storage root. The relative part
            // /.Studio/scripts/vs_exitAds.txt is the same in both cases.
            this.adsFilePath = AndroidVersionChecker.isModernAndroid() ? ThemeCatalog.getStoragePath(this.getApplicationContext()) + "/.Studio/scripts/vs_exitAds.txt" : Environment.getExternalStorageDirectory() + "/.Studio/scripts/vs_exitAds.txt";

            // One scale animation, set to 1700 ms, is started on all six tile images.
            Animation scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.exit_anim);
            scaleAnimation.setDuration(1700);
            handAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hand_up);
            rateUsLayout = findViewById(R.id.rate_us_relative_layout);
            rateUsText = findViewById(R.id.rate_us);
            Button exitButton = findViewById(R.id.exit);
            prefs = getApplicationContext().getSharedPreferences("RatePreference", MODE_PRIVATE);
            // Both rate views open the same dialog and then stop the swap loop.
            rateUsText.setOnClickListener(view -> {
                try{
                    showRateDialog();
                    stopRevealLoop();
                }catch (Exception e){
                    e.printStackTrace();
                }
            });

            rateUsLayout.setOnClickListener(view -> {
                try{
                    showRateDialog();
                    stopRevealLoop();
                }catch (Exception e){
                    e.printStackTrace();
                }
            });

            exitButton.setOnClickListener(view -> {
                this.finish();
            });

            // Builds one holder per pair of IDs. A tile whose lookup or animation fails is left
            // out of appViews, so showAds binds fewer tiles.
            for(int i = 0; i < appImageIds.length; i++){
                try{
                    final ExitActivity.AdViewHolder appViewHolder = new ExitActivity.AdViewHolder();
                    appViewHolder.imageView = findViewById(appImageIds[i]);
                    appViewHolder.titleView = findViewById(appTitleIds[i]);
                    appViewHolder.imageView.startAnimation(scaleAnimation);
                    appViews.add(appViewHolder);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


            // Starts as an empty list so the default-ads branch below has a list to fill.
            adItems = new ArrayList<>();
            try {
                adsJson = readAdsFile();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A non-empty file is parsed even when it yields no items; only a missing or
            // unreadable file brings in the defaults.
            if(adsJson != null && adsJson.length() > 0){
                adItems = parseAds(adsJson);
            }else {
                // Without an ads file, the six default entries are used. AdLoader's default arrays
                // must hold at least six items each. These entries have no icon path, so the tiles
                // keep their layout images.
                for (int i = 0; i < 6; i++) {
                    try{
                        final AdAppInfo adItem = new AdAppInfo();
                        adItem.setPlayStoreLink(AdLoader.storeLinks[i]);
                        adItem.setAppName(AdLoader.appTitles[i]);
                        adItems.add(adItem);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
            showAds(adItems);

            // Checks at once and then every 2000 ms until MainActivity.isExitAdsUpdated() reports
            // true. It then stops reposting and rereads the file once, 500 ms later. A non-empty
            // result replaces adItems; an empty one leaves the current ads bound.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        if (MainActivity.isExitAdsUpdated()) {
                            runOnUiThread(() -> {
                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                    String json = null;
                                    try {
                                        json = readAdsFile();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (json != null && json.length() > 0) {
                                        try {
                                            ArrayList<AdAppInfo> arrayList = parseAds(json);
                                            if(arrayList.size() > 0){
                                                // Clearing only when new items exist keeps the
                                                // current tiles if the updated file parses to
                                                // nothing.
                                                adItems.clear();
                                            }
                                            adItems.addAll(arrayList);
                                            showAds(adItems);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 500);
                            });
                        } else {
                            uiHandler.postDelayed(this, 2000);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, 0);


            // Each run swaps which rate view is shown. If the text is visible, it reveals the
            // layout; otherwise it reveals the text. The incoming view is brought to the front,
            // set invisible and revealed with a circle growing from its left edge at mid-height,
            // and the outgoing view is set to GONE when the reveal ends. Before Lollipop the swap
            // happens at once.
            revealRunnable = new Runnable() {
                @Override
                public void run() {
                    try{
                        if (rateUsText.getVisibility() == View.VISIBLE) {
                            if (rateUsLayout == null) return;   // guard
                            rateUsLayout.bringToFront();
                            rateUsLayout.setVisibility(View.INVISIBLE);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                try{
                                    // The reveal centre is (0, height/2) and the end radius is
                                    // twice the width. For a 300 x 80 layout, the circle starts at
                                    // (0, 40) and grows to 600 px over 1000 ms.
                                    int cy = rateUsLayout.getHeight() / 2;
                                    float finalRadius = rateUsLayout.getWidth() * 2;

                                    rateLayoutReveal = ViewAnimationUtils.createCircularReveal(rateUsLayout, 0, cy, 0, finalRadius);
                                    rateLayoutReveal.setDuration(1000);
                                    rateUsLayout.setVisibility(View.VISIBLE);
                                    rateLayoutReveal.start();
                                    // Adding the listener after start still catches the end
                                    // callback, which fires only when the 1000 ms reveal finishes.
                                    rateLayoutReveal.addListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            try {
                                                // Hiding the text only after the reveal keeps it
                                                // visible underneath while the circle grows over it.
                                                if (rateUsText.getVisibility() == View.VISIBLE)
                                                    rateUsText.setVisibility(View.GONE);
                                            } catch (Exception e) { e.printStackTrace(); }
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {
                                        }
                                    });
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            } else {
                                try{
                                    if (rateUsText.getVisibility() == View.VISIBLE)
                                        rateUsText.setVisibility(View.GONE);
                                    rateUsLayout.setVisibility(View.VISIBLE);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }


                        } else {
                            // The same steps mirrored for the text view, using its own height and
                            // width.
                            rateUsText.bringToFront();
                            rateUsText.setVisibility(View.INVISIBLE);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                try{
                                    int cy = rateUsText.getHeight() / 2;
                                    float finalRadius = rateUsText.getWidth() * 2;

                                    rateTextReveal = ViewAnimationUtils.createCircularReveal(rateUsText, 0, cy, 0, finalRadius);
                                    rateTextReveal.setDuration(1000);

                                    rateUsText.setVisibility(View.VISIBLE);
                                    rateTextReveal.start();
                                    rateTextReveal.addListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            if (rateUsLayout != null && rateUsLayout.getVisibility() == View.VISIBLE) {
                                                rateUsLayout.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {
                                        }
                                    });
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            } else {
                                try{
                                    if (rateUsLayout != null && rateUsLayout.getVisibility() == View.VISIBLE) {
                                        rateUsLayout.setVisibility(View.GONE);
                                    }
                                    rateUsText.setVisibility(View.VISIBLE);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        }
                    }finally{
                        // Re-posts the current field value; after onDestroy it is null and the loop stops.
                        revealHandler.postDelayed(revealRunnable, 1500);
                    }

                }
            };

            // The first swap runs 1500 ms after setup and is posted to rateUsLayout's own queue.
            // It therefore runs on the UI thread and, if the view is not attached yet, waits until
            // it is.
            revealHandler.postDelayed(() -> {
                try{
                    if (rateUsLayout != null && revealRunnable != null) {
                        rateUsLayout.post(revealRunnable);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }, 1500);


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Releases work that could still run or hold views after the screen closes: pending handler
     * callbacks, the dialog, the hand hint, both reveal animators and the weak references.
     */
    @Override
    protected void onDestroy () {
        super.onDestroy();
        try {
            if (uiHandler != null) uiHandler.removeCallbacksAndMessages(null);
            if (handHintHandler != null) handHintHandler.removeCallbacksAndMessages(null);
            if (revealHandler != null) revealHandler.removeCallbacks(revealRunnable);
            if(revealRunnable != null) {
                revealRunnable = null;
            }
            rateUsLayout = null;
            if (rateDialog != null && rateDialog.isShowing()) {
                rateDialog.dismiss();
                rateDialog = null;
            }
            if (handImage != null) {
                handImage.clearAnimation();
                handImage = null;
            }
            if (handAnimation != null) {
                handAnimation.cancel();
                handAnimation = null;
            }
            if (rateLayoutReveal != null) {
                // Listeners are removed before cancel because cancelling an animator calls its
                // listeners' end callbacks, which would otherwise change view visibility during
                // teardown.
                rateLayoutReveal.removeAllListeners();
                rateLayoutReveal.cancel();
                rateLayoutReveal = null;
            }
            if (rateTextReveal != null) {
                rateTextReveal.removeAllListeners();
                rateTextReveal.cancel();
                rateTextReveal = null;
            }
            if (contextRef != null) {
                contextRef.clear();
                contextRef = null;
            }

            if (listenerRef != null) {
                listenerRef.clear();
                listenerRef = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Acts only on changes the user makes. It stores the value for the dialog's button, stops the
     * hand hint and relabels the button at 3 stars: a rating of 2 shows the feedback label, and a
     * rating of 4 shows the rate-5-stars label.
     */
    @Override
    public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
        if(fromUser) {
            try {
                this.rating = rating;
                resetRateAnimations();
                if (rating <= 3) {
                    rate5StarsView.setText(getString(R.string.feedback));
                } else {
                    rate5StarsView.setText(getString(R.string.rate_5_star));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
