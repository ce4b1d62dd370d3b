package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.motion.widget.TransitionAdapter;
import androidx.core.content.ContextCompat;
import preferenceutils.AppPreferences;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.velradex.fancy.keyboard.stylish.photo.LatinIME;
import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.adapters.ButtonGridAdapter;
import com.velradex.fancy.keyboard.stylish.photo.adapters.FontsAdapter;
import com.velradex.fancy.keyboard.stylish.photo.application.FancyKeyboardApplication;
import com.velradex.fancy.keyboard.stylish.photo.crop.CropImage;
import com.velradex.fancy.keyboard.stylish.photo.fragments.BgsFragment;
import com.velradex.fancy.keyboard.stylish.photo.fragments.ColorPickerSeekBar;
import com.velradex.fancy.keyboard.stylish.photo.fragments.GradientsFragment;
import com.velradex.fancy.keyboard.stylish.photo.fragments.NeonThemesFragment;
import com.velradex.fancy.keyboard.stylish.photo.fragments.ThemesFragment;
import com.velradex.fancy.keyboard.stylish.photo.gallery.GalleryActivity;
import com.velradex.fancy.keyboard.stylish.photo.settings.KeyboardPreferencesSettingsFragment;
import com.velradex.fancy.keyboard.stylish.photo.tick.CheckView;
import com.velradex.fancy.keyboard.stylish.photo.transformers.BgPageTransformer;
import com.velradex.fancy.keyboard.stylish.photo.tricore_text_files.BottomBar;

import ads.NativeAdHolder;
import appsettings.AppState;
import settings.KeyboardSettings;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import resources.DrawableLoader;
import views.ImageViews;
import imaging.BitmapUtils;
import keyboardstate.KeyboardThemeCache;
import network.NetworkUtils;
import preferenceutils.PrefsUtils;
import tasks.TaskRunner;
import yuku.ambilwarna.AmbilWarnaDialog;
import app.keyboard.themes.ThemeCatalog;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * The activity is the single receiver for the key-style grid, the font grid, the colour and
 * gallery buttons and the four picker fragments, so every choice ends up changing the same fields
 * declared below and the same preview views.
 */
public class KeyboardPreviewActivity extends AppCompatActivity implements ButtonGridAdapter.OnPositionChangedListener, FontsAdapter.FontSelectListener,
        View.OnClickListener, BgsFragment.BackgroundSelectListener, ThemesFragment.ThemesCallback, GradientsFragment.GradientSelectionListener, NeonThemesFragment.NeonThemesCallback {

    /**
     * Requests a native ad only when a network is available. Offline, the ad container is hidden
     * and no request is made. The kind is passed to the load listener unchanged.
     */
    public static void loadNativeAd(KeyboardPreviewActivity activity, int kind) {
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            String adUnitId = activity.getString(R.string.common_native_id);
            FancyKeyboardApplication.instance.adsManager.nativeAdLoader.loadNativeAd(adUnitId, new NativeAdLoadListener(activity, kind));
            return;
        }
        // nativeAdContainer is the same FrameLayout as adContainer (both are assigned from one
        // findViewById in onCreate), so hiding it here hides the banner area as well.
        activity.nativeAdContainer.setVisibility(View.GONE);
    }

    /**
     * Set in onCreate together with adContainer; the two names refer to one view.
     */
    public FrameLayout nativeAdContainer;
    public TextView key8TextView;
    public TextView key9TextView;
    /**
     * Only released in onDestroy, where the reference is dropped without a destroy call.
     */
    public NativeAd pendingNativeAd;
    public TextView key0TextView;
    /**
     * Destroyed and nulled in onDestroy so the ad's resources are freed with the screen.
     */
    public NativeAd nativeAd;
    public Animation textBounceAnimation;
    public View adNativeView;
    public ImageView previewImage;
    public NativeAdView nativeAdView;
    public CardView themesCard;
    public NativeAdHolder nativeAdHolder;
    public CardView bgsCard;
    /**
     * Read by loadSavedTheme for the saved theme, icon, colour, gallery path, slider value and
     * background name; its value is taken when the activity object is constructed, before onCreate
     * runs.
     */
    public final KeyboardSettings savedSettings = AppState.instance.settings;
    public CardView fontCard;
    /**
     * Read from the "show_current_theme_category" intent extra in onCreate; stays false when the
     * extra or the extras bundle is missing.
     */
    public boolean showCurrentThemeCategory;
    /** Set by the keyboard's settings button: the editor opens on the settings tab. */
    public boolean showKeyboardSettings;
    public CardView buttonStylesCard;
    /**
     * Holds the setup observer so onDestroy can dispose it, which stops a late result from binding
     * views on a destroyed screen; the field is nulled afterwards.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public CardView imeSettingsCard;
    public FrameLayout adContainer;
    public RelativeLayout bgSettingLayout;
    public AdView bannerAd;
    /**
     * The preferences store used for every save in saveSettings and for the reads in setup and in
     * the font-colour helpers; obtained from AppPreferences in onCreate.
     */
    public SharedPreferences prefs;
    public ImageView bottomIcon4;
    /**
     * Position of the font-colour seek bar, saved as "value_seek_text"; the colour helpers pair
     * 2000 with white text and 0 with black text, and set the bar to match.
     */
    public int sliderValue = 2000;
    public ImageView bottomIcon5;
    public ColorPickerSeekBar colorPickerSeekBar;
    public ImageView bottomIcon6;
    /**
     * Passed to FontsAdapter in PreviewSetupObserver together with the current fontStyle.
     */
    public final String[] placeholderTexts = {"ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC"};
    public ImageView bottomIcon7;
    /**
     * The unblurred source picture for the blur; applyBlur reads it and never changes it, so the
     * blur can be redone at any radius. It is null for gradients and after a solid colour is
     * chosen.
     */
    public Bitmap originalBitmap;
    public TextView letterQView;
    /**
     * The bitmap the preview shows and the one showAppliedDialog passes on; it is always a
     * separate object from originalBitmap, so the two are recycled independently.
     */
    public Bitmap processedBitmap;
    public TextView letterWView;
    public SeekBar keyAlphaSeekBar;
    public TextView letterEView;
    public Typeface keyTypeface;
    public TextView letterRView;
    /**
     * Alpha applied to every key background through applyKeyTransparency; Drawable alpha runs from
     * 0 (invisible) to 255 (opaque). Saved as "key_transparency".
     */
    public int keyTransparency;
    public TextView letterTView;
    /**
     * Text colour of the preview keys and tint of the bottom-row icons; saved as "font_color" and
     * passed to KeyboardThemeCache.
     */
    public int fontColor;
    public TextView letterYView;
    /**
     * Case number for applyFontStyle's typeface switch, saved as "font_style_position".
     */
    public int fontStyle;
    public TextView letterUView;
    public CardView galleryCard;
    public TextView letterIView;
    public CardView bgColorCard;
    public TextView letterOView;
    /**
     * The ".sample" file inside the app folder: startCrop passes its path to the crop screen, and
     * request 2 in onActivityResult reads the gallery picture back from it.
     */
    public File sampleFile;
    public TextView letterPView;
    /**
     * Defaults to 5, replaced by the saved "blur_value" during setup and by the seek bar's
     * progress on each applyBlur call.
     */
    public int blurValue = 5;
    public TextView letterAView;
    public SeekBar blurSeekBar;
    public TextView letterSView;
    public ButtonGridAdapter keyStyleAdapter;
    public TextView letterDView;
    /**
     * Index into ThemeCatalog.keyButtons and ThemeCatalog.spacebarKeys used by applyKeyStyle;
     * saved as "key_styles_position".
     */
    public int keyStylePosition;
    public TextView letterFView;
    /**
     * Category of the chosen background picture, saved as "selected_background_category"; theme,
     * gradient, neon and colour choices reset it to the empty string.
     */
    public String selectedCategory;
    public TextView letterGView;
    /**
     * Set by each edit and cleared at the start of the save task; when true, onBackPressed asks
     * before leaving instead of finishing.
     */
    public boolean hasChanges;
    public TextView letterHView;
    public FrameLayout previewContainer;
    public TextView letterJView;
    public Animation clickAnimation;
    public TextView letterKView;
    /**
     * Refers to the themes card after onCreate, as the assignment there makes both fields the same
     * view.
     */
    public View visibleCard;
    public TextView letterLView;
    public Animator revealAnimator;
    public TextView letterZView;
    /**
     * One pending save at a time: saveSettings builds a new task only while this is null,
     * onPostExecute clears it, and onDestroy cancels one that has not finished.
     */
    public TaskRunner.BackgroundTask<String> saveTask;
    public TextView letterXView;
    /**
     * Path of the cropped gallery picture, or the R.string.empty text when another source is
     * chosen.
     */
    public String galleryImagePath;
    public TextView letterCView;
    /**
     * Either a file path containing "FANCY" or a drawable resource id written in decimal; the
     * loaders pick file decoding or Integer.parseInt on that test.
     */
    public String bgImagePath;
    public TextView letterVView;
    /**
     * Position of the chosen background picture, -1 for any other source; saved as
     * "keyboard_bg_position".
     */
    public int bgPosition;
    public TextView letterBView;
    /**
     * Position of the chosen theme within its category; also indexes ThemeCatalog.gradientKeys
     * when themeCategory is 1 and selects the text colour in the font-colour helpers.
     */
    public int themePosition;
    public TextView letterNView;
    /**
     * -1 marks that no solid colour is chosen, so an image source is in use; applyBlur and
     * showAppliedDialog only work on images while it is -1.
     */
    public int backgroundColor = -1;
    public TextView letterMView;
    /**
     * Chosen theme as a file path containing "FANCY" or a drawable id in decimal; loadSavedTheme
     * treats anything but R.string.empty as a theme and gives it priority over gallery and
     * background.
     */
    public String themeResource;
    public TextView commaView;
    /**
     * Theme icon saved with the theme; saveSettings skips it when it equals R.string.empty.
     */
    public String themeIconResource;
    public TextView dotView;
    /**
     * The dialogs in showAppliedDialog and onBackPressed are built from this reference; it is
     * cleared in onDestroy.
     */
    public WeakReference<Activity> activityRef;
    public TextView numberSwitchView;
    /**
     * Handed to ButtonGridAdapter as its listener during setup, cleared in onDestroy.
     */
    public WeakReference<ButtonGridAdapter.OnPositionChangedListener> keyStyleListenerRef;
    public TextView key1TextView;
    /**
     * Handed to FontsAdapter as its listener during setup, cleared in onDestroy.
     */
    public WeakReference<FontsAdapter.FontSelectListener> fontListenerRef;
    public TextView key2TextView;
    public int themesPagerBuildCount;
    public TextView key3TextView;
    /**
     * 0 for ThemesFragment picks, 1 for gradients, 2 for neon themes, as set by the matching
     * callbacks; it selects how loadSavedTheme decodes the theme, how the text colour is chosen
     * and the bottom-row keys in applyKeyStyle.
     */
    public int themeCategory;
    public TextView key4TextView;
    /**
     * The three theme fragments share one selection: each theme callback clears the selection in
     * the other fragments that are non-null.
     */
    public ThemesFragment themesFragment;
    public TextView key5TextView;
    public GradientsFragment gradientsFragment;
    public TextView key6TextView;
    public NeonThemesFragment neonThemesFragment;
    public TextView key7TextView;
    public int keyboardHeight;

    // Stack blur of the original background, radius taken from the blur seek bar.
    public final void applyBlur() {
        if (backgroundColor == -1 && originalBitmap != null) {
            // The seek bar is the source of truth for the radius, so this must only run after
            // PreviewSetupObserver has bound blurSeekBar; the value is mirrored into blurValue.
            int radius = blurSeekBar.getProgress();
            blurValue = radius;
            if (radius > 0) {
                Bitmap source = originalBitmap;
                Bitmap blurred = null;
                try {
                    // Blurs a mutable copy so originalBitmap keeps its unblurred pixels for the
                    // next radius change.
                    Bitmap copy = source.copy(source.getConfig(), true);
                    if (radius >= 1) {
                        blurred = copy;
                        int width = copy.getWidth();
                        int height = copy.getHeight();
                        int size = width * height;
                        int[] pixels = new int[size];
                        copy.getPixels(pixels, 0, width, 0, 0, width, height);
                        int maxX = width - 1;
                        int maxY = height - 1;
                        // Window width in pixels: radius 2 gives 5, radius 5 gives 11.
                        int div = radius + radius + 1;
                        int[] reds = new int[size];
                        int[] greens = new int[size];
                        int[] blues = new int[size];
                        int[] minIndex = new int[Math.max(width, height)];
                        // divSum becomes (radius + 1) squared, the total of the triangular weights
                        // 1, 2, ..., radius + 1, ..., 2, 1; for radius 2 the weights 1+2+3+2+1
                        // give 9.
                        int divSum = div + 1 >> 1;
                        divSum *= divSum;
                        // A weighted channel sum is at most 255 times divSum, so every sum indexes
                        // this table; divTable turns a sum into its weighted average without a
                        // division per pixel, e.g. with divSum 9 a sum of 2295 maps to 255.
                        int tableSize = divSum * 256;
                        int[] divTable = new int[tableSize];
                        for (int i = 0; i < tableSize; i++) {
                            divTable[i] = i / divSum;
                        }
                        // Ring buffer holding the RGB values of the window's pixels, one slot per
                        // window position.
                        int[][] stack = new int[div][3];
                        int radiusPlusOne = radius + 1;
                        int index = 0;
                        int rowOffset = 0;
                        // Horizontal pass: each row is blurred into reds, greens and blues, which
                        // the vertical pass then reads.
                        for (int y = 0; y < height; y++) {
                            int redSum = 0;
                            int greenSum = 0;
                            int blueSum = 0;
                            int redOut = 0;
                            int greenOut = 0;
                            int blueOut = 0;
                            int redIn = 0;
                            int greenIn = 0;
                            int blueIn = 0;
                            // Primes the window for x = 0 with pixels -radius to +radius;
                            // positions left of the row repeat the first pixel and positions past
                            // the end repeat the last, through the min and max clamp.
                            for (int i = -radius; i <= radius; i++) {
                                int pixel = pixels[index + Math.min(maxX, Math.max(i, 0))];
                                int[] entry = stack[i + radius];
                                entry[0] = (pixel & 0xff0000) >> 16;
                                entry[1] = (pixel & 0xff00) >> 8;
                                entry[2] = pixel & 0xff;
                                // Weight rises to radius + 1 at the centre and falls by one per
                                // step outward; for radius 2 the positions -2..2 get 1, 2, 3, 2,
                                // 1.
                                int weight = radiusPlusOne - Math.abs(i);
                                redSum += entry[0] * weight;
                                greenSum += entry[1] * weight;
                                blueSum += entry[2] * weight;
                                // Right-half values go into the incoming sums and the centre and
                                // left half into the outgoing sums, so the weighted sum can be
                                // slid one pixel with additions only.
                                if (i > 0) {
                                    redIn += entry[0];
                                    greenIn += entry[1];
                                    blueIn += entry[2];
                                } else {
                                    redOut += entry[0];
                                    greenOut += entry[1];
                                    blueOut += entry[2];
                                }
                            }
                            int stackPointer = radius;
                            // For each pixel the average is written first, then the window slides
                            // right by one: the outgoing half is subtracted, the oldest slot is
                            // refilled with the next pixel, the incoming half is added, and the
                            // new centre moves from incoming to outgoing.
                            for (int x = 0; x < width; x++) {
                                reds[index] = divTable[redSum];
                                greens[index] = divTable[greenSum];
                                blues[index] = divTable[blueSum];
                                redSum -= redOut;
                                greenSum -= greenOut;
                                blueSum -= blueOut;
                                // This slot holds the leftmost pixel of the current window, which
                                // leaves the window now and is reused for the pixel entering on
                                // the right.
                                int[] entry = stack[(stackPointer - radius + div) % div];
                                redOut -= entry[0];
                                greenOut -= entry[1];
                                blueOut -= entry[2];
                                if (y == 0) {
                                    // The entering column x + radius + 1, clamped to the last
                                    // column, is the same for every row, so it is computed once on
                                    // the first row and reused.
                                    minIndex[x] = Math.min(x + radius + 1, maxX);
                                }
                                int pixel = pixels[rowOffset + minIndex[x]];
                                entry[0] = (pixel & 0xff0000) >> 16;
                                entry[1] = (pixel & 0xff00) >> 8;
                                entry[2] = pixel & 0xff;
                                redIn += entry[0];
                                greenIn += entry[1];
                                blueIn += entry[2];
                                redSum += redIn;
                                greenSum += greenIn;
                                blueSum += blueIn;
                                stackPointer = (stackPointer + 1) % div;
                                entry = stack[stackPointer % div];
                                redOut += entry[0];
                                greenOut += entry[1];
                                blueOut += entry[2];
                                redIn -= entry[0];
                                greenIn -= entry[1];
                                blueIn -= entry[2];
                                index++;
                            }
                            rowOffset += width;
                        }
                        // Vertical pass over each column, reading the horizontal results and
                        // writing the final colours back into pixels.
                        for (int x = 0; x < width; x++) {
                            // Starts radius rows above the top; Math.max(0, offset) makes every
                            // row above the image read row 0.
                            int offset = -radius * width;
                            int redSum = 0;
                            int greenSum = 0;
                            int blueSum = 0;
                            int redOut = 0;
                            int redIn = 0;
                            int greenOut = 0;
                            int greenIn = 0;
                            int blueOut = 0;
                            int blueIn = 0;
                            for (int i = -radius; i <= radius; i++) {
                                int sampleIndex = Math.max(0, offset) + x;
                                int[] entry = stack[i + radius];
                                entry[0] = reds[sampleIndex];
                                entry[1] = greens[sampleIndex];
                                entry[2] = blues[sampleIndex];
                                int weight = radiusPlusOne - Math.abs(i);
                                redSum += reds[sampleIndex] * weight;
                                greenSum += greens[sampleIndex] * weight;
                                blueSum += blues[sampleIndex] * weight;
                                if (i > 0) {
                                    redIn += entry[0];
                                    greenIn += entry[1];
                                    blueIn += entry[2];
                                } else {
                                    redOut += entry[0];
                                    greenOut += entry[1];
                                    blueOut += entry[2];
                                }
                                // offset stops growing once i reaches maxY, so the window's lower
                                // rows repeat the last row when the image is shorter than the
                                // window.
                                if (i < maxY) {
                                    offset += width;
                                }
                            }
                            int stackPointer = radius;
                            int target = x;
                            for (int y = 0; y < height; y++) {
                                // Keeps each pixel's original alpha bits and replaces only red,
                                // green and blue, so transparency is not blurred.
                                pixels[target] = pixels[target] & ~0xffffff | divTable[redSum] << 16 | divTable[greenSum] << 8 | divTable[blueSum];
                                redSum -= redOut;
                                greenSum -= greenOut;
                                blueSum -= blueOut;
                                // Same sliding step as the horizontal pass, now moving down the
                                // column.
                                int[] entry = stack[(stackPointer - radius + div) % div];
                                redOut -= entry[0];
                                greenOut -= entry[1];
                                blueOut -= entry[2];
                                if (x == 0) {
                                    // Reuses minIndex to cache the row offset of the entering row
                                    // y + radius + 1, clamped to the last row and multiplied by
                                    // width, computed during the first column.
                                    minIndex[y] = Math.min(y + radiusPlusOne, maxY) * width;
                                }
                                int nextIndex = minIndex[y] + x;
                                entry[0] = reds[nextIndex];
                                entry[1] = greens[nextIndex];
                                entry[2] = blues[nextIndex];
                                redIn += entry[0];
                                greenIn += entry[1];
                                blueIn += entry[2];
                                redSum += redIn;
                                greenSum += greenIn;
                                blueSum += blueIn;
                                stackPointer = (stackPointer + 1) % div;
                                entry = stack[stackPointer];
                                redOut += entry[0];
                                greenOut += entry[1];
                                blueOut += entry[2];
                                redIn -= entry[0];
                                greenIn -= entry[1];
                                blueIn -= entry[2];
                                target += width;
                            }
                        }
                        // Writes the blurred pixels into the copy, which becomes processedBitmap.
                        copy.setPixels(pixels, 0, width, 0, 0, width, height);
                    }
                } catch (Exception e) {
                    // If copying fails, blurred stays null, so processedBitmap becomes null and
                    // the preview is not updated below.
                    e.printStackTrace();
                }
                processedBitmap = blurred;
            } else {
                // Radius 0 shows an unblurred copy rather than originalBitmap itself, so recycling
                // one of the two never frees the other.
                processedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            if (processedBitmap != null) {
                previewImage.setImageBitmap(processedBitmap);
                previewImage.invalidate();
            }
        }
    }

    /**
     * Shows a newly chosen image theme: hides the preview, blurs the new originalBitmap, sets the
     * text colour for the category and reveals the preview again with a circular animation.
     */
    public final void revealThemePreview(int position) {
        try {
            this.previewContainer.setVisibility(View.INVISIBLE);
            applyBlur();
            // Category 0 uses the per-position colour table in updateThemeFontColor; neon themes
            // (category 2) always get white text with the slider at 2000.
            if (themeCategory == 0) {
                updateThemeFontColor(position);
            } else {
                fontColor = Color.WHITE;
                sliderValue = 2000;
                colorPickerSeekBar.setProgress(2000);
                applyFontColor(fontColor);
            }
            // ViewAnimationUtils.createCircularReveal needs API 21; older devices just show the
            // preview.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Circular reveal from the centre of the preview.
                    int width = this.previewContainer.getWidth() / 2;
                    int height = this.previewContainer.getHeight() / 2;
                    // The end radius of twice the width covers the corners: for a 1080 by 600
                    // container the centre is (540, 300), the corners are about 617 px away and
                    // the circle grows to 2160 px.
                    this.revealAnimator = ViewAnimationUtils.createCircularReveal(this.previewContainer, width, height, 0f, this.previewContainer.getWidth() * 2);
                    // The reveal lasts 800 ms.
                    this.revealAnimator.setDuration(800L);
                    this.previewContainer.setVisibility(View.VISIBLE);
                    this.revealAnimator.start();
                    this.revealAnimator.addListener(new RevealAnimationListener());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                this.previewContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Restores the saved look when setup finishes: first fills the theme fields, either from
     * defaults on the first open or from savedSettings, then loads one image source in priority
     * order theme, gallery picture, background picture, and falls back to a solid colour when all
     * three are the empty string.
     */
    public final void loadSavedTheme() {
        KeyboardSettings settings = savedSettings;
        boolean firstTimeOpen = settings.firstTimeOpen;
        // On the first open a default theme, icon, theme and key-style positions 1 and black text
        // are written to prefs so the editor and the keyboard start from the same look.
        if (firstTimeOpen) {
            // Stored as the decimal resource id, the same form the resource callbacks produce with
            // drawableId.toString().
            themeResource = String.valueOf(R.drawable.sunset_beach_theme);
            AppState.saveTheme(prefs, themeResource);
            themeIconResource = String.valueOf(R.drawable.sunset_beach_theme_icon);
            AppState.saveThemeIcon(prefs, themeIconResource);
            themePosition = 1;
            PrefsUtils.putInt(prefs, "keyboard_themes_position", 1);
            keyStylePosition = 1;
            PrefsUtils.putInt(prefs, "key_styles_position", 1);
            fontColor = Color.BLACK;
            PrefsUtils.putInt(prefs, "font_color", Color.BLACK);
        } else {
            themeResource = settings.themeImage;
            themeIconResource = settings.themeIcon;
            fontColor = settings.fontColor;
        }
        galleryImagePath = settings.galleryImagePath;
        sliderValue = settings.textSeekValue;
        bgImagePath = settings.backgroundName;
        // Key backgrounds are set before transparency because applyKeyStyle installs fresh
        // drawables that would drop an earlier alpha.
        applyKeyStyle(keyStylePosition);
        applyKeyTransparency(keyTransparency);
        if (!themeResource.equals(getString(R.string.empty))) {
            Bitmap bitmap;
            // A value containing "FANCY" is decoded as a file; any other value is parsed as a
            // resource id, and text that is not a number throws NumberFormatException, which
            // onNext's catch receives.
            if (themeResource.contains("FANCY")) {
                bitmap = BitmapUtils.decodeFile(themeResource);
            } else if (themeCategory != 0 && themeCategory != 2) {
                if (themeCategory == 1) {
                    Drawable drawable = DrawableLoader.load(getApplicationContext(), Integer.parseInt(themeResource));
                    if (drawable != null) {
                        bitmap = BitmapUtils.fromDrawable(drawable);
                    } else {
                        bitmap = null;
                    }
                } else {
                    bitmap = null;
                }
            } else {
                bitmap = BitmapUtils.decodeResource(Integer.parseInt(themeResource), getResources());
            }
            if (bitmap != null) {
                if (originalBitmap != null) {
                    originalBitmap.recycle();
                }
                // The decoded bitmap is copied into a mutable ARGB_8888 bitmap and then recycled,
                // so only the copy stays in memory.
                originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                bitmap.recycle();
                // Gradients are shown unblurred: the copy moves into processedBitmap and
                // originalBitmap is released, so applyBlur does nothing for them until another
                // source is chosen.
                if (themeCategory != 0 && themeCategory != 2) {
                    if (themeCategory == 1 && originalBitmap != null) {
                        processedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        originalBitmap.recycle();
                        originalBitmap = null;
                        if (processedBitmap != null) {
                            previewImage.setImageBitmap(processedBitmap);
                            previewImage.invalidate();
                        }
                    }
                } else {
                    applyBlur();
                }
                applyFontColor(fontColor);
            }
        } else if (!galleryImagePath.equals(getString(R.string.empty))) {
            try {
                Bitmap bitmap = BitmapUtils.decodeFile(galleryImagePath);
                if (bitmap != null) {
                    if (originalBitmap != null) {
                        originalBitmap.recycle();
                    }
                    originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    bitmap.recycle();
                    applyBlur();
                    applyFontColor(fontColor);
                }
            } catch (OutOfMemoryError | Exception e) {
                e.printStackTrace();
            }
        } else if (bgImagePath.equals(getString(R.string.empty))) {
            previewImage.setBackgroundColor(backgroundColor);
        } else {
            try {
                Bitmap bitmap;
                if (bgImagePath.contains("FANCY")) {
                    bitmap = BitmapUtils.decodeFile(bgImagePath);
                } else {
                    bitmap = BitmapUtils.decodeResource(Integer.parseInt(bgImagePath), getResources());
                }
                if (bitmap != null) {
                    if (originalBitmap != null) {
                        originalBitmap.recycle();
                    }
                    originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    bitmap.recycle();
                }
                // Runs even when decoding gave null; applyBlur then works on whatever
                // originalBitmap still holds, or does nothing when it is null.
                applyBlur();
                applyFontColor(fontColor);
            } catch (OutOfMemoryError | Exception e) {
                e.printStackTrace();
            }
        }
        // The first-open flag is cleared only after the defaults are saved and shown.
        if (firstTimeOpen) {
            prefs.edit().putBoolean("is_first_time_open", false).apply();
        }
    }

    /**
     * Hands the edited look to the keyboard and shows a confirmation dialog with a half-size
     * snapshot of the preview; every failure is printed and simply skips the dialog.
     */
    public final void showAppliedDialog() {
        try {
            // Only image looks are passed on, and only while the bitmap is still usable; a solid
            // colour skips the cache update.
            if (backgroundColor == -1) {
                if (processedBitmap != null && !processedBitmap.isRecycled()) {
                    KeyboardThemeCache.instance.update(processedBitmap, fontStyle, fontColor);
                }
            }
            // After onDestroy activityRef is null, so this throws and the catch ends the method.
            Dialog dialog = new Dialog(activityRef.get());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.start_animation_layout);
            if (dialog.getWindow() != null) {
                int widthPixels = getResources().getDisplayMetrics().widthPixels;
                // The dialog takes two thirds of the screen width: 1080 px gives 1080 - 360 = 720
                // px.
                dialog.getWindow().getAttributes().width = widthPixels - widthPixels / 3;
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.keyboard_applied_dialog_background);
            }
            CheckView successMark = (CheckView) dialog.findViewById(R.id.success_mark);
            CardView okayButton = (CardView) dialog.findViewById(R.id.okay_card_view);
            ImageView selectedImage = (ImageView) dialog.findViewById(R.id.selected_keyboard_image);
            MotionLayout motionLayout = (MotionLayout) dialog.findViewById(R.id.motionLayout);
            // A MultiTaskRunnable with code 0 receives the motion layout one second after the
            // dialog is built.
            new Handler(Looper.getMainLooper()).postDelayed(new MultiTaskRunnable(0, motionLayout), 1000L);
            motionLayout.setTransitionListener(new AppliedTransitionListener());
            // One-element arrays let the dismiss listener share these slots, so it sees the
            // bitmaps set and nulled here and can free them later.
            Bitmap[] scaled = new Bitmap[1];
            Bitmap snapshot = null;
            scaled[0] = null;
            Bitmap[] snapshots = new Bitmap[1];
            if (previewContainer != null) {
                try {
                    // A full-size bitmap of the preview container is drawn; a zero width or height
                    // throws and is caught, leaving no snapshot and no image in the dialog.
                    snapshot = Bitmap.createBitmap(previewContainer.getWidth(), previewContainer.getHeight(), Bitmap.Config.ARGB_8888);
                    previewContainer.draw(new Canvas(snapshot));
                } catch (Exception | OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            snapshots[0] = snapshot;
            if (snapshot != null) {
                // Halves both sides: a 1080 by 600 snapshot becomes 540 by 300.
                scaled[0] = Bitmap.createScaledBitmap(snapshot, snapshot.getWidth() / 2, snapshots[0].getHeight() / 2, true);
                selectedImage.setImageBitmap(scaled[0]);
                // createScaledBitmap may return its source when no scaling is needed, so the full
                // snapshot is recycled only when a separate scaled copy exists.
                if (scaled[0] != snapshots[0]) {
                    snapshots[0].recycle();
                }
            }
            // The okay button gets a MultiActionClickListener with code 0 and this dialog.
            okayButton.setOnClickListener(new MultiActionClickListener(this, 0, dialog));
            // The dismiss listener releases the scaled image and, if still alive, the snapshot.
            dialog.setOnDismissListener(new AppliedDialogDismissListener(selectedImage, snapshots, scaled));
            successMark.check();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the alpha of every key background in the preview, including the digit row, the
     * bottom-row icons, dot, comma and the 123 key. mutate() gives each view its own drawable
     * state, so the alpha does not spread to other users of the same drawable resource. Must run
     * after applyKeyStyle, whose new backgrounds arrive without the alpha.
     */
    public final void applyKeyTransparency(int alpha) {
        key1TextView.getBackground().mutate().setAlpha(alpha);
        key2TextView.getBackground().mutate().setAlpha(alpha);
        key3TextView.getBackground().mutate().setAlpha(alpha);
        key4TextView.getBackground().mutate().setAlpha(alpha);
        key5TextView.getBackground().mutate().setAlpha(alpha);
        key6TextView.getBackground().mutate().setAlpha(alpha);
        key7TextView.getBackground().mutate().setAlpha(alpha);
        key8TextView.getBackground().mutate().setAlpha(alpha);
        key9TextView.getBackground().mutate().setAlpha(alpha);
        key0TextView.getBackground().mutate().setAlpha(alpha);
        letterQView.getBackground().mutate().setAlpha(alpha);
        letterWView.getBackground().mutate().setAlpha(alpha);
        letterEView.getBackground().mutate().setAlpha(alpha);
        letterRView.getBackground().mutate().setAlpha(alpha);
        letterTView.getBackground().mutate().setAlpha(alpha);
        letterYView.getBackground().mutate().setAlpha(alpha);
        letterUView.getBackground().mutate().setAlpha(alpha);
        letterIView.getBackground().mutate().setAlpha(alpha);
        letterOView.getBackground().mutate().setAlpha(alpha);
        letterPView.getBackground().mutate().setAlpha(alpha);
        letterAView.getBackground().mutate().setAlpha(alpha);
        letterSView.getBackground().mutate().setAlpha(alpha);
        letterDView.getBackground().mutate().setAlpha(alpha);
        letterFView.getBackground().mutate().setAlpha(alpha);
        letterGView.getBackground().mutate().setAlpha(alpha);
        letterHView.getBackground().mutate().setAlpha(alpha);
        letterJView.getBackground().mutate().setAlpha(alpha);
        letterKView.getBackground().mutate().setAlpha(alpha);
        letterLView.getBackground().mutate().setAlpha(alpha);
        letterZView.getBackground().mutate().setAlpha(alpha);
        letterXView.getBackground().mutate().setAlpha(alpha);
        letterCView.getBackground().mutate().setAlpha(alpha);
        letterVView.getBackground().mutate().setAlpha(alpha);
        letterBView.getBackground().mutate().setAlpha(alpha);
        letterNView.getBackground().mutate().setAlpha(alpha);
        letterMView.getBackground().mutate().setAlpha(alpha);
        bottomIcon4.getBackground().mutate().setAlpha(alpha);
        bottomIcon5.getBackground().mutate().setAlpha(alpha);
        bottomIcon6.getBackground().mutate().setAlpha(alpha);
        bottomIcon7.getBackground().mutate().setAlpha(alpha);
        dotView.getBackground().mutate().setAlpha(alpha);
        commaView.getBackground().mutate().setAlpha(alpha);
        numberSwitchView.getBackground().mutate().setAlpha(alpha);
    }

    /**
     * With unsaved edits, shows a save-or-cancel dialog; otherwise the screen closes straight
     * away.
     */
    @Override
    public final void onBackPressed() {
        if (hasChanges) {
            Dialog dialog = new Dialog(activityRef.get());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            View view = getLayoutInflater().inflate(R.layout.backpressed_dialog, null);
            TextView saveButton = (TextView) view.findViewById(R.id.save_text_view);
            TextView cancelButton = (TextView) view.findViewById(R.id.cancel_text_view);
            TextView messageView = (TextView) view.findViewById(R.id.are_you_sure_text_view);
            TextView titleView = (TextView) view.findViewById(R.id.title_text_view);
            // The dialog text uses the Montserrat font from the app's assets, loaded on each back
            // press.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts_new/Montserrat-Regular.ttf");
            messageView.setTypeface(typeface);
            saveButton.setTypeface(typeface);
            cancelButton.setTypeface(typeface);
            titleView.setTypeface(typeface);
            dialog.setContentView(view);
            if (dialog.getWindow() != null) {
                int widthPixels = getResources().getDisplayMetrics().widthPixels;
                // The dialog takes four fifths of the screen width: 1080 px gives 1080 - 216 = 864
                // px.
                dialog.getWindow().getAttributes().width = widthPixels - widthPixels / 5;
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.keyboard_applied_dialog_background);
            }
            dialog.show();
            // Save gets an ActionClickListener and cancel a DialogClickListener, each with code 0
            // and this dialog.
            saveButton.setOnClickListener(new ActionClickListener(this, 0, dialog));
            cancelButton.setOnClickListener(new DialogClickListener(this, 0, dialog));
        } else {
            finish();
        }
    }

    /**
     * Handles the gallery and colour buttons; other view ids do nothing.
     */
    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            if (id == R.id.gallery_image_button) {
                galleryCard.startAnimation(clickAnimation);
                // Request code 1 is what onActivityResult answers by starting the crop.
                startActivityForResult(new Intent(getApplicationContext(), GalleryActivity.class), 1);
            } else if (id == R.id.bgcolor_button) {
                bgColorCard.startAnimation(clickAnimation);
                // The picker starts at 16777215 while no colour is chosen (-1), otherwise at the
                // current colour.
                int initialColor = backgroundColor == -1 ? 16777215 : backgroundColor;
                new AmbilWarnaDialog(activityRef.get(), initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    // The chosen colour replaces every image source and paints the preview.
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int chosenColor) {
                        backgroundColor = chosenColor;
                        themeResource = getString(R.string.empty);
                        galleryImagePath = getString(R.string.empty);
                        bgImagePath = getString(R.string.empty);
                        bgPosition = -1;
                        selectedCategory = getString(R.string.empty);
                        ImageViews.clearImage(previewImage);
                        previewImage.setBackgroundColor(chosenColor);
                        // The image bitmaps are dropped, so no image is blurred or handed on.
                        if (processedBitmap != null) {
                            processedBitmap.recycle();
                            processedBitmap = null;
                        }
                        if (originalBitmap != null) {
                            originalBitmap.recycle();
                            originalBitmap = null;
                        }
                        // Marks the colour choice as unsaved; cancelling the picker leaves every
                        // field unchanged.
                        hasChanges = true;
                    }
                }).getDialog().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the key views, then runs the preview setup off the main thread and delivers its result
     * on the main thread to PreviewSetupObserver. Any exception is printed and leaves the screen
     * without that setup.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the editor full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Kept weak so dialogs can be built from it without the field holding the activity alive;
        // cleared in onDestroy.
        activityRef = new WeakReference<>(this);
        setContentView(R.layout.activity_keyboard_preview);
        try {
            // AppState is initialised before prefs are read so later settings calls see the
            // current state.
            AppState.init(getApplicationContext());
            keyStyleListenerRef = new WeakReference<>(this);
            fontListenerRef = new WeakReference<>(this);
            prefs = AppPreferences.get(getApplicationContext());
            // visibleCard and themesCard refer to the same view.
            visibleCard = themesCard = (CardView) findViewById(R.id.themes_cardview);
            bgsCard = (CardView) findViewById(R.id.bgs_cardview);
            bgSettingLayout = (RelativeLayout) findViewById(R.id.bgsetting_cardview);
            fontCard = (CardView) findViewById(R.id.font_cardview);
            buttonStylesCard = (CardView) findViewById(R.id.buttonstyles_cardview);
            imeSettingsCard = (CardView) findViewById(R.id.ime_settings_cardview);
            BottomBar bottomBar = (BottomBar) findViewById(R.id.options_bottom_Bar);
            bottomIcon4 = (ImageView) findViewById(R.id.icon4);
            bottomIcon5 = (ImageView) findViewById(R.id.icon5);
            bottomIcon6 = (ImageView) findViewById(R.id.icon6);
            bottomIcon7 = (ImageView) findViewById(R.id.icon7);
            key1TextView = (TextView) findViewById(R.id.k_1);
            key2TextView = (TextView) findViewById(R.id.k_2);
            key3TextView = (TextView) findViewById(R.id.k_3);
            key4TextView = (TextView) findViewById(R.id.k_4);
            key5TextView = (TextView) findViewById(R.id.k_5);
            key6TextView = (TextView) findViewById(R.id.k_6);
            key7TextView = (TextView) findViewById(R.id.k_7);
            key8TextView = (TextView) findViewById(R.id.k_8);
            key9TextView = (TextView) findViewById(R.id.k_9);
            key0TextView = (TextView) findViewById(R.id.k_0);
            letterQView = (TextView) findViewById(R.id.textQ);
            letterEView = (TextView) findViewById(R.id.textE);
            letterWView = (TextView) findViewById(R.id.textW);
            letterRView = (TextView) findViewById(R.id.textR);
            letterTView = (TextView) findViewById(R.id.textT);
            letterYView = (TextView) findViewById(R.id.textY);
            letterUView = (TextView) findViewById(R.id.textU);
            letterIView = (TextView) findViewById(R.id.textI);
            letterOView = (TextView) findViewById(R.id.textO);
            letterPView = (TextView) findViewById(R.id.textP);
            letterAView = (TextView) findViewById(R.id.textA);
            letterSView = (TextView) findViewById(R.id.textS);
            letterDView = (TextView) findViewById(R.id.textD);
            letterFView = (TextView) findViewById(R.id.textF);
            letterGView = (TextView) findViewById(R.id.textG);
            letterHView = (TextView) findViewById(R.id.textH);
            letterJView = (TextView) findViewById(R.id.textJ);
            letterKView = (TextView) findViewById(R.id.textK);
            letterLView = (TextView) findViewById(R.id.textL);
            letterZView = (TextView) findViewById(R.id.textZ);
            letterXView = (TextView) findViewById(R.id.textX);
            letterCView = (TextView) findViewById(R.id.textC);
            letterVView = (TextView) findViewById(R.id.textV);
            letterBView = (TextView) findViewById(R.id.textB);
            letterNView = (TextView) findViewById(R.id.textN);
            letterMView = (TextView) findViewById(R.id.textM);
            dotView = (TextView) findViewById(R.id.textDOT);
            commaView = (TextView) findViewById(R.id.textCOMA);
            numberSwitchView = (TextView) findViewById(R.id.text123);
            LinearLayout numLayout = (LinearLayout) findViewById(R.id.num_layout_preview);
            LinearLayout buttonsLayout = (LinearLayout) findViewById(R.id.buttons_layout_preview);
            // Both ad fields are set from one view; it is hidden straight away when offline.
            nativeAdContainer = adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                adContainer.setVisibility(View.GONE);
            }
            // Without extras both flags stay false, so the editor opens on its default tab.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                showCurrentThemeCategory = extras.getBoolean("show_current_theme_category", false);
                showKeyboardSettings = extras.getBoolean("show_keyboard_settings", false);
            }
            CardView doneCard = (CardView) findViewById(R.id.card);
            // The observer keeps the layouts it needs for binding after the background step.
            PreviewSetupObserver observer = new PreviewSetupObserver(this, numLayout, buttonsLayout, doneCard, bottomBar);
            // One item is mapped by ActionCallbacks on an io thread, and the result is delivered
            // to the observer on the main thread, where views may be touched.
            Observable.just("")
                    .map(new ActionCallbacks(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
            // Registered so onDestroy can dispose it before a late result arrives.
            disposables.add(observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases ads, the pending save, the weak references, both bitmaps and the setup
     * subscription; each step is guarded so it can run after a partial setup.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            if (adContainer != null) {
                // Detaches the ad views from the container before the ads are destroyed.
                adContainer.removeAllViews();
            }
            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAd = null;
            }
            if (nativeAdHolder != null) {
                nativeAdHolder = null;
            }
            if (nativeAdView != null) {
                nativeAdView.destroy();
                nativeAdView = null;
            }
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
            if (pendingNativeAd != null) {
                pendingNativeAd = null;
            }
            // Only a save that has not finished is cancelled; a finished task is left alone.
            if (this.saveTask != null && !this.saveTask.isFinished()) {
                this.saveTask.cancel();
                this.saveTask = null;
            }
            if (this.activityRef != null) {
                this.activityRef.clear();
                this.activityRef = null;
            }
            if (this.keyStyleListenerRef != null) {
                this.keyStyleListenerRef.clear();
                this.keyStyleListenerRef = null;
            }
            if (this.fontListenerRef != null) {
                this.fontListenerRef.clear();
                this.fontListenerRef = null;
            }
            // The image is cleared before its bitmaps are recycled so the view never draws a
            // recycled bitmap.
            ImageViews.clearImage(previewImage);
            if (originalBitmap != null) {
                originalBitmap.recycle();
                originalBitmap = null;
            }
            if (processedBitmap != null) {
                processedBitmap.recycle();
                processedBitmap = null;
            }
            // clear() disposes the observer, and dispose() then makes the container reject later
            // additions.
            if (disposables != null) {
                disposables.clear();
                disposables.dispose();
                disposables = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Closes the preview unless this keyboard is enabled and set as the default input method.
    @Override
    public final void onResume() {
        super.onResume();
        // Checks whether this package appears in the text of the enabled input methods list; if it
        // does not, the screen closes.
        if (((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList().toString()
                .contains(getApplicationContext().getPackageName())) {
            boolean isDefault = false;
            try {
                // Compares the default input method setting with this package's LatinIME; a
                // missing setting or an unreadable value leaves isDefault false, so the screen
                // closes.
                isDefault = new ComponentName(getApplicationContext(), LatinIME.class)
                        .equals(ComponentName.unflattenFromString(Settings.Secure.getString(getApplicationContext()
                                .getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD)));
            } catch (Exception e) {
            }
            if (isDefault) {
                return;
            }
        }
        finish();
    }

    /**
     * Gradient chosen. Clears every other source, marks category 1 and shows the gradient drawable
     * unblurred. Its text colour is set by updateGradientFontColor through
     * revealGradientPreview.
     */
    @Override
    public final void onGradientSelected(int position, Integer drawableId, String iconResource) {
        try {
            this.hasChanges = true;
            this.themePosition = position;
            themeResource = drawableId.toString();
            galleryImagePath = getString(R.string.empty);
            bgImagePath = getString(R.string.empty);
            bgPosition = -1;
            backgroundColor = -1;
            themeCategory = 1;
            selectedCategory = getString(R.string.empty);
            this.themeIconResource = iconResource;
            if (themesFragment != null) {
                themesFragment.clearSelection();
            }
            if (neonThemesFragment != null) {
                neonThemesFragment.clearSelection();
            }
            ButtonGridAdapter adapter = this.keyStyleAdapter;
            if (adapter != null) {
                int adapterPosition = this.themePosition;
                if (adapter.themeList != null) {
                    try {
                        // The previously selected item is redrawn before the selection moves.
                        adapter.notifyItemChanged(adapter.selectedPosition);
                        // Gradient positions map to adapter items 33 further on: gradient 4
                        // selects item 37, which the list then scrolls to.
                        adapterPosition += 33;
                        adapter.selectedPosition = adapterPosition;
                        adapter.notifyItemChanged(adapterPosition);
                        adapter.themeList.scrollToPosition(adapter.selectedPosition);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // themeResource holds the drawable id in decimal here, so parsing gives the id back.
            Drawable drawable = DrawableLoader.load(getApplicationContext(), Integer.parseInt(themeResource));
            if (drawable != null) {
                Bitmap bitmap = BitmapUtils.fromDrawable(drawable);
                if (bitmap != null) {
                    ImageViews.clearImage(previewImage);
                    if (processedBitmap != null) {
                        processedBitmap.recycle();
                        processedBitmap = null;
                    }
                    if (originalBitmap != null) {
                        originalBitmap.recycle();
                        originalBitmap = null;
                    }
                    // The gradient goes straight to processedBitmap and originalBitmap stays null,
                    // so the blur bar has no effect on it.
                    processedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    bitmap.recycle();
                    if (processedBitmap != null) {
                        previewImage.setImageBitmap(processedBitmap);
                        previewImage.invalidate();
                    }
                    // Runs only when a bitmap was produced; with no bitmap the fields are already
                    // changed but the preview keeps its old picture.
                    revealGradientPreview(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Neon theme stored as a file path: clears every other source, sets category 2, decodes the
     * file into originalBitmap and reveals it blurred with white text.
     */
    @Override
    public final void onNeonThemeFileSelected(int position, String resource, String iconResource) {
        try {
            this.hasChanges = true;
            this.themePosition = position;
            this.themeResource = resource;
            galleryImagePath = getString(R.string.empty);
            bgImagePath = getString(R.string.empty);
            bgPosition = -1;
            backgroundColor = -1;
            themeCategory = 2;
            selectedCategory = getString(R.string.empty);
            this.themeIconResource = iconResource;
            if (gradientsFragment != null) {
                gradientsFragment.clearSelection();
            }
            if (themesFragment != null) {
                themesFragment.clearSelection();
            }
            if (keyStyleAdapter != null) {
                // The key-style adapter receives the theme position through selectByCode.
                keyStyleAdapter.selectByCode(this.themePosition);
            }
            // A null decode leaves the new fields in place but the preview unchanged.
            Bitmap bitmap = BitmapUtils.decodeFile(this.themeResource);
            if (bitmap != null) {
                if (originalBitmap != null) {
                    originalBitmap.recycle();
                }
                originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                bitmap.recycle();
                ImageViews.clearImage(previewImage);
                if (processedBitmap != null) {
                    processedBitmap.recycle();
                    processedBitmap = null;
                }
                // The old processedBitmap is freed first; revealThemePreview then builds a new one
                // through applyBlur.
                revealThemePreview(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Font grid callback: restyles the preview keys and marks the change as unsaved.
     */
    @Override
    public final void onSelected(int style) {
        applyFontStyle(style);
        fontStyle = style;
        hasChanges = true;
    }

    /**
     * Neon theme stored as a drawable resource: same steps as the file variant, but the id is kept
     * as decimal text and decoded with BitmapUtils.decodeResource.
     */
    @Override
    public final void onNeonThemeResourceSelected(int position, Integer drawableId, String iconResource) {
        try {
            this.hasChanges = true;
            this.themePosition = position;
            themeResource = drawableId.toString();
            galleryImagePath = getString(R.string.empty);
            bgImagePath = getString(R.string.empty);
            bgPosition = -1;
            backgroundColor = -1;
            themeCategory = 2;
            selectedCategory = getString(R.string.empty);
            this.themeIconResource = iconResource;
            if (gradientsFragment != null) {
                gradientsFragment.clearSelection();
            }
            if (themesFragment != null) {
                themesFragment.clearSelection();
            }
            if (keyStyleAdapter != null) {
                keyStyleAdapter.selectByCode(this.themePosition);
            }
            Bitmap bitmap = BitmapUtils.decodeResource(Integer.parseInt(themeResource), getResources());
            if (bitmap != null) {
                if (originalBitmap != null) {
                    originalBitmap.recycle();
                }
                originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                bitmap.recycle();
                ImageViews.clearImage(previewImage);
                if (processedBitmap != null) {
                    processedBitmap.recycle();
                    processedBitmap = null;
                }
                revealThemePreview(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reveals a freshly shown gradient: the same hide, recolour and circular reveal as
     * revealThemePreview, but without blurring, since gradients have no originalBitmap.
     */
    public final void revealGradientPreview(int position) {
        try {
            this.previewContainer.setVisibility(View.INVISIBLE);
            updateGradientFontColor(position);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    int width = this.previewContainer.getWidth() / 2;
                    int height = this.previewContainer.getHeight() / 2;
                    this.revealAnimator = ViewAnimationUtils.createCircularReveal(this.previewContainer, width, height, 0f, this.previewContainer.getWidth() * 2);
                    this.revealAnimator.setDuration(800);
                    this.previewContainer.setVisibility(View.VISIBLE);
                    this.revealAnimator.start();
                    this.revealAnimator.addListener(new RevealAnimationListener());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                this.previewContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Installs the key-style background at position on every letter and digit key and on the
     * bottom row. An index outside ThemeCatalog.keyButtons or spacebarKeys throws
     * ArrayIndexOutOfBoundsException. New backgrounds come without the chosen alpha, so callers
     * reapply transparency afterwards.
     */
    public final void applyKeyStyle(int position) {
        this.keyStylePosition = position;
        int[] keyButtons = ThemeCatalog.keyButtons;
        key1TextView.setBackgroundResource(keyButtons[position]);
        key2TextView.setBackgroundResource(keyButtons[position]);
        key3TextView.setBackgroundResource(keyButtons[position]);
        key4TextView.setBackgroundResource(keyButtons[position]);
        key5TextView.setBackgroundResource(keyButtons[position]);
        key6TextView.setBackgroundResource(keyButtons[position]);
        key7TextView.setBackgroundResource(keyButtons[position]);
        key8TextView.setBackgroundResource(keyButtons[position]);
        key9TextView.setBackgroundResource(keyButtons[position]);
        key0TextView.setBackgroundResource(keyButtons[position]);
        letterQView.setBackgroundResource(keyButtons[position]);
        letterWView.setBackgroundResource(keyButtons[position]);
        letterEView.setBackgroundResource(keyButtons[position]);
        letterRView.setBackgroundResource(keyButtons[position]);
        letterTView.setBackgroundResource(keyButtons[position]);
        letterYView.setBackgroundResource(keyButtons[position]);
        letterUView.setBackgroundResource(keyButtons[position]);
        letterIView.setBackgroundResource(keyButtons[position]);
        letterOView.setBackgroundResource(keyButtons[position]);
        letterPView.setBackgroundResource(keyButtons[position]);
        letterAView.setBackgroundResource(keyButtons[position]);
        letterSView.setBackgroundResource(keyButtons[position]);
        letterDView.setBackgroundResource(keyButtons[position]);
        letterFView.setBackgroundResource(keyButtons[position]);
        letterGView.setBackgroundResource(keyButtons[position]);
        letterHView.setBackgroundResource(keyButtons[position]);
        letterJView.setBackgroundResource(keyButtons[position]);
        letterKView.setBackgroundResource(keyButtons[position]);
        letterLView.setBackgroundResource(keyButtons[position]);
        letterZView.setBackgroundResource(keyButtons[position]);
        letterXView.setBackgroundResource(keyButtons[position]);
        letterCView.setBackgroundResource(keyButtons[position]);
        letterVView.setBackgroundResource(keyButtons[position]);
        letterBView.setBackgroundResource(keyButtons[position]);
        letterNView.setBackgroundResource(keyButtons[position]);
        letterMView.setBackgroundResource(keyButtons[position]);
        if (themeCategory == 1) {
            // Gradient themes use their own backgrounds for the bottom row.
            int[] gradientKeys = ThemeCatalog.gradientKeys;
            // Indexed by themePosition, not the key-style position, so each gradient has its own
            // bottom-row look.
            bottomIcon4.setBackgroundResource(gradientKeys[themePosition]);
            numberSwitchView.setBackgroundResource(gradientKeys[themePosition]);
            dotView.setBackgroundResource(gradientKeys[themePosition]);
            bottomIcon7.setBackgroundResource(gradientKeys[themePosition]);
            bottomIcon5.setBackgroundResource(gradientKeys[themePosition]);
            commaView.setBackgroundResource(gradientKeys[themePosition]);
        } else {
            bottomIcon4.setBackgroundResource(keyButtons[position]);
            numberSwitchView.setBackgroundResource(keyButtons[position]);
            dotView.setBackgroundResource(keyButtons[position]);
            bottomIcon7.setBackgroundResource(keyButtons[position]);
            bottomIcon5.setBackgroundResource(keyButtons[position]);
            commaView.setBackgroundResource(keyButtons[position]);
        }
        // The space bar always takes its background from spacebarKeys at the key-style position,
        // whatever the category.
        bottomIcon6.setBackgroundResource(ThemeCatalog.spacebarKeys[position]);
    }

    /**
     * Picks the text colour for a gradient position: positions 5, 8, 9, 16 and 17 have their own
     * colour resources, other positions up to 18 use white with the slider at 2000, and positions
     * above 18 reuse the saved "font_color" (white if unset). For example position 17 gives the
     * yellow colour, position 3 gives white. Only the white and saved branches move the slider.
     */
    public final void updateGradientFontColor(int position) {
        if (position <= 18) {
            if (position == 5) {
                fontColor = ContextCompat.getColor(getApplicationContext(), R.color.gradient_light_black_color);
            } else if (position == 8) {
                fontColor = ContextCompat.getColor(getApplicationContext(), R.color.gradient_thick_green_color);
            } else if (position == 9) {
                fontColor = ContextCompat.getColor(getApplicationContext(), R.color.gradient_rani_color);
            } else if (position == 16) {
                fontColor = ContextCompat.getColor(getApplicationContext(), R.color.gradient_light_green_color);
            } else if (position != 17) {
                fontColor = Color.WHITE;
                sliderValue = 2000;
                colorPickerSeekBar.setProgress(2000);
            } else {
                fontColor = ContextCompat.getColor(getApplicationContext(), R.color.gradient_yellow_color);
            }
        } else {
            fontColor = prefs.getInt("font_color", Color.parseColor("#ffffff"));
            sliderValue = 2000;
            colorPickerSeekBar.setProgress(2000);
        }
        applyFontColor(fontColor);
    }

    /**
     * Picks the text colour for a category 0 theme: positions up to 64 that are in the list below
     * get black text with the slider at 0, every other position up to 64 gets white with the
     * slider at 2000, and positions above 64 reuse the saved "font_color" and keep the current
     * slider value. For example position 5 gives black and 0, position 7 gives white and 2000.
     */
    public final void updateThemeFontColor(int position) {
        if (position <= 64) {
            int seekValue;
            if (position != 1 && position != 3 && position != 5 && position != 6 && position != 8 && position != 10
                    && position != 12 && position != 15 && position != 18 && position != 41 && position != 48
                    && position != 53 && position != 56 && position != 58 && position != 59 && position != 62) {
                fontColor = Color.WHITE;
                seekValue = 2000;
            } else {
                // Light themes get black text.
                fontColor = Color.BLACK;
                seekValue = 0;
            }
            sliderValue = seekValue;
        } else {
            fontColor = prefs.getInt("font_color", Color.parseColor("#ffffff"));
        }
        // The slider is moved to sliderValue in every branch, including the saved-colour branch,
        // before the colour is applied.
        colorPickerSeekBar.setProgress(sliderValue);
        applyFontColor(fontColor);
    }

    /**
     * Writes the whole current look to prefs on a background task so the main thread is not
     * blocked; preferences writes use apply(). A new task is built only when none is pending, and
     * onPostExecute clears the field so the next save builds a fresh one.
     */
    public final void saveSettings() {
        try {
            if (saveTask == null) {
                saveTask = new TaskRunner.BackgroundTask() {
                    @Override
                    public final Object doInBackground() {
                        KeyboardPreviewActivity activity = KeyboardPreviewActivity.this;
                        // Cleared before writing, so a change made while the save runs marks the
                        // look unsaved again.
                        activity.hasChanges = false;
                        AppState.saveTheme(activity.prefs, activity.themeResource);
                        PrefsUtils.putInt(activity.prefs, "keyboard_themes_position", activity.themePosition);
                        // An empty icon is not written, so the previously saved icon remains for
                        // gallery, background and colour looks.
                        if (!activity.themeIconResource.equals(activity.getString(R.string.empty))) {
                            AppState.saveThemeIcon(activity.prefs, activity.themeIconResource);
                        }
                        activity.prefs.edit().putString("gallery_image_path", activity.galleryImagePath).apply();
                        activity.prefs.edit().putString("bg_image", activity.bgImagePath).apply();
                        PrefsUtils.putInt(activity.prefs, "keyboard_bg_position", activity.bgPosition);
                        PrefsUtils.putInt(activity.prefs, "keyboard_background_color", activity.backgroundColor);
                        activity.prefs.edit().putString("selected_background_category", activity.selectedCategory).apply();
                        PrefsUtils.putInt(activity.prefs, "sub_theme_category", activity.themeCategory);
                        PrefsUtils.putInt(activity.prefs, "key_styles_position", activity.keyStylePosition);
                        PrefsUtils.putInt(activity.prefs, "key_transparency", activity.keyTransparency);
                        PrefsUtils.putInt(activity.prefs, "font_color", activity.fontColor);
                        // The saved blur comes from the seek bar's current progress.
                        PrefsUtils.putInt(activity.prefs, "blur_value", activity.blurSeekBar.getProgress());
                        PrefsUtils.putInt(activity.prefs, "value_seek_text", activity.sliderValue);
                        PrefsUtils.putInt(activity.prefs, "font_style_position", activity.fontStyle);
                        // Saving also ends the first-open state, so loadSavedTheme will read
                        // savedSettings next time.
                        activity.prefs.edit().putBoolean("is_first_time_open", false).apply();
                        return null;
                    }

                    @Override
                    public final void onPostExecute(Object result) {
                        try {
                            KeyboardPreviewActivity.this.saveTask = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
            TaskRunner.execute(saveTask);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one colour to the whole preview: text colour on the key TextViews and a SRC_ATOP
     * colour filter on the four bottom-row ImageViews, which tints the icon's visible pixels while
     * keeping its shape.
     */
    public final void applyFontColor(int color) {
        key1TextView.setTextColor(color);
        key2TextView.setTextColor(color);
        key3TextView.setTextColor(color);
        key4TextView.setTextColor(color);
        key5TextView.setTextColor(color);
        key6TextView.setTextColor(color);
        key7TextView.setTextColor(color);
        key8TextView.setTextColor(color);
        key9TextView.setTextColor(color);
        key0TextView.setTextColor(color);
        letterQView.setTextColor(color);
        letterWView.setTextColor(color);
        letterEView.setTextColor(color);
        letterRView.setTextColor(color);
        letterTView.setTextColor(color);
        letterYView.setTextColor(color);
        letterUView.setTextColor(color);
        letterIView.setTextColor(color);
        letterOView.setTextColor(color);
        letterPView.setTextColor(color);
        letterAView.setTextColor(color);
        letterSView.setTextColor(color);
        letterDView.setTextColor(color);
        letterFView.setTextColor(color);
        letterGView.setTextColor(color);
        letterHView.setTextColor(color);
        letterJView.setTextColor(color);
        letterKView.setTextColor(color);
        letterLView.setTextColor(color);
        letterZView.setTextColor(color);
        letterXView.setTextColor(color);
        letterCView.setTextColor(color);
        letterVView.setTextColor(color);
        letterBView.setTextColor(color);
        letterNView.setTextColor(color);
        letterMView.setTextColor(color);
        bottomIcon4.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        bottomIcon5.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        bottomIcon6.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        bottomIcon7.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        dotView.setTextColor(color);
        commaView.setTextColor(color);
        numberSwitchView.setTextColor(color);
    }

    /**
     * Opens the crop screen for the picked image with request code 2: the output path is
     * sampleFile, the source is uriPath, and scaling with a 3:2 aspect ratio is requested.
     * sampleFile must already be set, as onActivityResult does for request 1; otherwise the
     * exception is printed and no crop starts.
     */
    public final void startCrop(String uriPath) {
        try {
            Intent intent = new Intent(getApplicationContext(), CropImage.class);
            intent.putExtra("image-path", sampleFile.getPath());
            intent.putExtra("uri_path", uriPath);
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 3);
            intent.putExtra("aspectY", 2);
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps style 0 to 20 to a typeface: the platform defaults for 0, 1, 3, 4 and 5 and a font file
     * from the fonts_new assets for the rest. Any other value keeps the previous keyTypeface. The
     * font is then set on the letters, digits and the 123 key.
     */
    public final void applyFontStyle(int style) {
        fontStyle = style;
        switch (style) {
            case 0:
                keyTypeface = Typeface.DEFAULT;
                break;
            case 1:
                keyTypeface = Typeface.DEFAULT_BOLD;
                break;
            case 2:
                // Asset fonts are loaded again on each call.
                keyTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f6.ttf");
                break;
            case 3:
                keyTypeface = Typeface.SANS_SERIF;
                break;
            case 4:
                keyTypeface = Typeface.SERIF;
                break;
            case 5:
                keyTypeface = Typeface.MONOSPACE;
                break;
            case 6:
                keyTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f9.ttf");
                break;
            case 7:
                keyTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f12.ttf");
                break;
            case 8:
                keyTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f15.ttf");
                break;
            case 9:
                keyTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f19.ttf");
                break;
            case 10:
                keyTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f20.ttf");
                break;
            case 11:
                keyTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f21.ttf");
                break;
            case 12:
                keyTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f22.ttf");
                break;
            case 13:
                keyTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f23.ttf");
                break;
            case 14:
                keyTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f25.ttf");
                break;
            case 15:
                keyTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f3.ttf");
                break;
            case 16:
                keyTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f2.ttf");
                break;
            case 17:
                keyTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f24.ttf");
                break;
            case 18:
                keyTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f18.ttf");
                break;
            case 19:
                keyTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f29.ttf");
                break;
            case 20:
                keyTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f30.ttf");
                break;
            default:
                break;
        }
        key1TextView.setTypeface(keyTypeface);
        key2TextView.setTypeface(keyTypeface);
        key3TextView.setTypeface(keyTypeface);
        key4TextView.setTypeface(keyTypeface);
        key5TextView.setTypeface(keyTypeface);
        key6TextView.setTypeface(keyTypeface);
        key7TextView.setTypeface(keyTypeface);
        key8TextView.setTypeface(keyTypeface);
        key9TextView.setTypeface(keyTypeface);
        key0TextView.setTypeface(keyTypeface);
        letterQView.setTypeface(keyTypeface);
        letterWView.setTypeface(keyTypeface);
        letterEView.setTypeface(keyTypeface);
        letterRView.setTypeface(keyTypeface);
        letterTView.setTypeface(keyTypeface);
        letterYView.setTypeface(keyTypeface);
        letterUView.setTypeface(keyTypeface);
        letterIView.setTypeface(keyTypeface);
        letterOView.setTypeface(keyTypeface);
        letterPView.setTypeface(keyTypeface);
        letterAView.setTypeface(keyTypeface);
        letterSView.setTypeface(keyTypeface);
        letterDView.setTypeface(keyTypeface);
        letterFView.setTypeface(keyTypeface);
        letterGView.setTypeface(keyTypeface);
        letterHView.setTypeface(keyTypeface);
        letterJView.setTypeface(keyTypeface);
        letterKView.setTypeface(keyTypeface);
        letterLView.setTypeface(keyTypeface);
        letterZView.setTypeface(keyTypeface);
        letterXView.setTypeface(keyTypeface);
        letterCView.setTypeface(keyTypeface);
        letterVView.setTypeface(keyTypeface);
        letterBView.setTypeface(keyTypeface);
        letterNView.setTypeface(keyTypeface);
        letterMView.setTypeface(keyTypeface);
        numberSwitchView.setTypeface(keyTypeface);
    }

    /**
     * Sets the key text size for levels 1 to 4: 18, 22, 24 or 28 scaled pixels, as the float
     * setTextSize takes sp units. Any other level returns without changing a view.
     */
    public final void applyTextSize(int level) {
        float size;
        if (level == 1) {
            size = 18.0F;
        } else if (level == 2) {
            size = 22.0F;
        } else if (level == 3) {
            size = 24.0F;
        } else {
            if (level != 4) {
                return;
            }
            size = 28.0F;
        }
        key1TextView.setTextSize(size);
        key2TextView.setTextSize(size);
        key3TextView.setTextSize(size);
        key4TextView.setTextSize(size);
        key5TextView.setTextSize(size);
        key6TextView.setTextSize(size);
        key7TextView.setTextSize(size);
        key8TextView.setTextSize(size);
        key9TextView.setTextSize(size);
        key0TextView.setTextSize(size);
        letterQView.setTextSize(size);
        letterWView.setTextSize(size);
        letterEView.setTextSize(size);
        letterRView.setTextSize(size);
        letterTView.setTextSize(size);
        letterYView.setTextSize(size);
        letterUView.setTextSize(size);
        letterIView.setTextSize(size);
        letterOView.setTextSize(size);
        letterPView.setTextSize(size);
        letterAView.setTextSize(size);
        letterSView.setTextSize(size);
        letterDView.setTextSize(size);
        letterFView.setTextSize(size);
        letterGView.setTextSize(size);
        letterHView.setTextSize(size);
        letterJView.setTextSize(size);
        letterKView.setTextSize(size);
        letterLView.setTextSize(size);
        letterZView.setTextSize(size);
        letterXView.setTextSize(size);
        letterCView.setTextSize(size);
        letterVView.setTextSize(size);
        letterBView.setTextSize(size);
        letterNView.setTextSize(size);
        letterMView.setTextSize(size);
        numberSwitchView.setTextSize(size);
        dotView.setTextSize(size);
        commaView.setTextSize(size);
    }

    /**
     * Category 0 theme stored as a file path: clears every other source and the neon and gradient
     * selections, passes the theme position to the key-style adapter, decodes the file and reveals
     * it blurred with the per-position text colour.
     */
    @Override
    public final void onThemeFileSelected(int position, String resource, String iconResource) {
        try {
            this.hasChanges = true;
            this.themePosition = position;
            this.themeResource = resource;
            galleryImagePath = getString(R.string.empty);
            bgImagePath = getString(R.string.empty);
            bgPosition = -1;
            backgroundColor = -1;
            themeCategory = 0;
            selectedCategory = getString(R.string.empty);
            this.themeIconResource = iconResource;
            if (gradientsFragment != null) {
                gradientsFragment.clearSelection();
            }
            if (neonThemesFragment != null) {
                neonThemesFragment.clearSelection();
            }
            if (keyStyleAdapter != null) {
                // selectPosition receives the theme position with true.
                keyStyleAdapter.selectPosition(this.themePosition, true);
            }
            Bitmap bitmap = BitmapUtils.decodeFile(this.themeResource);
            if (bitmap != null) {
                if (originalBitmap != null) {
                    originalBitmap.recycle();
                }
                originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                bitmap.recycle();
                ImageViews.clearImage(previewImage);
                if (processedBitmap != null) {
                    processedBitmap.recycle();
                    processedBitmap = null;
                }
                revealThemePreview(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Category 0 theme stored as a drawable resource: same steps as the file variant, with the id
     * kept as decimal text and decoded from resources.
     */
    @Override
    public final void onThemeResourceSelected(int position, Integer drawableId, String iconResource) {
        try {
            this.hasChanges = true;
            this.themePosition = position;
            themeResource = drawableId.toString();
            galleryImagePath = getString(R.string.empty);
            bgImagePath = getString(R.string.empty);
            bgPosition = -1;
            backgroundColor = -1;
            themeCategory = 0;
            selectedCategory = getString(R.string.empty);
            this.themeIconResource = iconResource;
            if (gradientsFragment != null) {
                gradientsFragment.clearSelection();
            }
            if (neonThemesFragment != null) {
                neonThemesFragment.clearSelection();
            }
            if (keyStyleAdapter != null) {
                keyStyleAdapter.selectPosition(this.themePosition, true);
            }
            Bitmap bitmap = BitmapUtils.decodeResource(Integer.parseInt(themeResource), getResources());
            if (bitmap != null) {
                if (originalBitmap != null) {
                    originalBitmap.recycle();
                }
                originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                bitmap.recycle();
                ImageViews.clearImage(previewImage);
                if (processedBitmap != null) {
                    processedBitmap.recycle();
                    processedBitmap = null;
                }
                revealThemePreview(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1 with RESULT_OK prepares the app folder and starts the crop. Request 2 with
     * RESULT_OK loads the cropped image as a gallery background. Any other request that returns
     * RESULT_OK saves and shows the applied dialog.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                // The app folder is the app name under the ThemeCatalog storage path; it is
                // created when missing so the crop can write into it.
                String path = ThemeCatalog.getStoragePath(getApplicationContext()) + "/" + getString(R.string.app_name);
                File directory = new File(path);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String imageUri = data.getStringExtra("image_uri");
                // The child "/.sample/" resolves to a file named .sample in the app folder, which
                // the crop writes and request 2 reads back.
                sampleFile = new File(directory, "/.sample/");
                startCrop(imageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode != 2 || resultCode != Activity.RESULT_OK) {
            if (resultCode == Activity.RESULT_OK) {
                saveSettings();
                showAppliedDialog();
            }
        } else {
            // A crop result without "image-path" is ignored, leaving the current look untouched.
            if (data.getStringExtra("image-path") == null) {
                return;
            }
            // When sampleFile is unset, the same path as in request 1 is rebuilt, since the
            // cropped picture is read from that path.
            if (sampleFile == null) {
                String path = ThemeCatalog.getStoragePath(getApplicationContext()) + "/" + getString(R.string.app_name);
                File directory = new File(path);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                sampleFile = new File(directory, "/.sample/");
            }
            // The gallery picture is read from sampleFile, not from the returned extra; the other
            // sources are cleared so loadSavedTheme later picks the gallery picture.
            galleryImagePath = sampleFile.getPath();
            bgImagePath = getString(R.string.empty);
            bgPosition = -1;
            backgroundColor = -1;
            themeResource = getString(R.string.empty);
            try {
                Bitmap bitmap = BitmapUtils.decodeFile(galleryImagePath);
                if (bitmap != null) {
                    if (originalBitmap != null) {
                        originalBitmap.recycle();
                    }
                    originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    bitmap.recycle();
                    ImageViews.clearImage(previewImage);
                    if (processedBitmap != null) {
                        processedBitmap.recycle();
                        processedBitmap = null;
                    }
                    applyBlur();
                    // Only marked as unsaved when the picture decoded; a failed decode leaves the
                    // old preview and hasChanges as they were.
                    this.hasChanges = true;
                }
            } catch (OutOfMemoryError | Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Key-style grid callback: installs the new backgrounds, then reapplies the alpha from the
     * transparency bar, because fresh backgrounds arrive without it.
     */
    @Override
    public final void onPositionChanged(int position) {
        try {
            this.keyStylePosition = position;
            applyKeyStyle(position);
            applyKeyTransparency(keyAlphaSeekBar.getProgress());
            this.hasChanges = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Background picture chosen: clears theme and gallery, sets bgImagePath, bgPosition and
     * selectedCategory, and shows the picture blurred at the bar's radius.
     */
    @Override
    public final void onBackgroundSelected(int position, String image, String category) {
        try {
            galleryImagePath = getString(R.string.empty);
            themeResource = getString(R.string.empty);
            this.bgPosition = position;
            this.bgImagePath = image;
            backgroundColor = -1;
            this.hasChanges = true;
            this.selectedCategory = category;
            Bitmap bitmap;
            // A "FANCY" value is a file path, anything else a decimal resource id; a value that is
            // neither throws, and the catch leaves the preview unchanged.
            if (image.contains("FANCY")) {
                bitmap = BitmapUtils.decodeFile(image);
            } else {
                bitmap = BitmapUtils.decodeResource(Integer.parseInt(image), getResources());
            }
            if (bitmap != null) {
                if (originalBitmap != null) {
                    originalBitmap.recycle();
                }
                originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                bitmap.recycle();
                ImageViews.clearImage(previewImage);
                if (processedBitmap != null) {
                    processedBitmap.recycle();
                    processedBitmap = null;
                }
                applyBlur();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The applied dialog's motion: the transition the MultiTaskRunnable starts plays on its own.
     */
    public static final class AppliedTransitionListener extends TransitionAdapter {
    }

    /**
     * Frees the applied dialog's snapshot bitmaps when the dialog closes.
     */
    public static final class AppliedDialogDismissListener implements DialogInterface.OnDismissListener {
        public final ImageView imageView;
        public final Bitmap[] snapshots;
        public final Bitmap[] scaled;

        public AppliedDialogDismissListener(ImageView imageView, Bitmap[] snapshots, Bitmap[] scaled) {
            this.imageView = imageView;
            this.snapshots = snapshots;
            this.scaled = scaled;
        }

        /**
         * Runs once per dismiss; after the slots are nulled a second call does nothing.
         */
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            // The image view lets go of the bitmap before it is recycled, so it never draws a
            // recycled bitmap.
            ImageViews.clearImage(imageView);
            if (scaled[0] != null && !scaled[0].isRecycled()) {
                scaled[0].recycle();
            }
            // The snapshot may already be recycled by showAppliedDialog after scaling, hence the
            // isRecycled check.
            if (snapshots[0] != null && !snapshots[0].isRecycled()) {
                snapshots[0].recycle();
            }
            scaled[0] = null;
            snapshots[0] = null;
        }
    }

    /**
     * Gets the result of the background setup (ActionCallbacks.apply) on the main thread and binds
     * the editor: preview, sliders, gallery and colour buttons, key-style and font grids,
     * background pager, done button and bottom bar, and restores the saved look. It is the bottom
     * bar's tab-listener host (PreviewTabListener) and is disposed with the activity.
     */
    public static final class PreviewSetupObserver extends DisposableObserver<Object> {
        public final KeyboardPreviewActivity activity;
        public final LinearLayout numLayout;
        public final LinearLayout buttonsLayout;
        public final CardView doneCard;
        public final BottomBar bottomBar;

        public PreviewSetupObserver(KeyboardPreviewActivity activity, LinearLayout numLayout, LinearLayout buttonsLayout,
                                 CardView doneCard, BottomBar bottomBar) {
            this.activity = activity;
            this.numLayout = numLayout;
            this.buttonsLayout = buttonsLayout;
            this.doneCard = doneCard;
            this.bottomBar = bottomBar;
        }

        @Override
        public void onNext(Object result) {
            // Held in a final local so the anonymous listeners below can reach the activity.
            final KeyboardPreviewActivity editor = activity;
            try {
                // The preview views are bound here and not in onCreate, so applyBlur,
                // loadSavedTheme and the reveal methods depend on onNext having run.
                editor.previewImage = (ImageView) editor.findViewById(R.id.keyboard_bgimage_preview);
                editor.previewContainer = (FrameLayout) editor.findViewById(R.id.keyboard_preview_layout);
                editor.galleryCard = (CardView) editor.findViewById(R.id.gallery_image_button);
                editor.bgColorCard = (CardView) editor.findViewById(R.id.bgcolor_button);
                editor.galleryCard.setOnClickListener(editor);
                editor.bgColorCard.setOnClickListener(editor);
                // The preview shows the number row only when the keyboard does.
                boolean numberRow = editor.prefs.getBoolean("pref_show_number_row", false);
                numLayout.setVisibility(numberRow ? View.VISIBLE : View.GONE);
                // With the number row shown the key area is split into five weighted rows,
                // otherwise four.
                buttonsLayout.setWeightSum(numberRow ? 5 : 4);
                // Each slider gets its saved value before its listener, so restoring is no change.
                editor.blurSeekBar = (SeekBar) editor.findViewById(R.id.bg_blur_seekbar);
                // Default radius 5 when no blur was saved.
                editor.blurValue = editor.prefs.getInt("blur_value", 5);
                editor.blurSeekBar.setProgress(editor.blurValue);
                editor.blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        editor.applyBlur();
                        editor.hasChanges = true;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                editor.keyAlphaSeekBar = (SeekBar) editor.findViewById(R.id.button_transparency_seekbar);
                // The transparency bar starts at keyTransparency, the value loadSavedTheme later
                // applies to the keys.
                editor.keyAlphaSeekBar.setProgress(editor.keyTransparency);
                editor.keyAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        editor.keyTransparency = progress;
                        editor.applyKeyTransparency(progress);
                        editor.hasChanges = true;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                // blurSeekBar is bound and set before loadSavedTheme runs, because applyBlur reads
                // the radius from it.
                editor.colorPickerSeekBar = (ColorPickerSeekBar) editor.findViewById(R.id.font_color_seekbar);
                editor.loadSavedTheme();
                editor.applyFontStyle(editor.fontStyle);
                // The bar is moved to the restored sliderValue only after loadSavedTheme has set
                // it.
                editor.colorPickerSeekBar.setProgress(editor.sliderValue);
                editor.colorPickerSeekBar.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                    @Override
                    public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                        // The bar's colour replaces fontColor and its position is kept for saving;
                        // only a user move counts as an unsaved change.
                        editor.fontColor = color;
                        editor.sliderValue = seekBar.getProgress();
                        editor.applyFontColor(color);
                        if (fromUser) {
                            editor.hasChanges = true;
                        }
                    }
                });
                // Key styles and fonts report a tap to the activity (onPositionChanged, onSelected).
                RecyclerView buttonStyleRecycler = (RecyclerView) editor.findViewById(R.id.buttonstyle_recyclerview);
                buttonStyleRecycler.setLayoutManager(new GridLayoutManager(editor, 3));
                // The adapter starts with the key-style position restored from state.
                editor.keyStyleAdapter = new ButtonGridAdapter(editor.keyStylePosition, editor, ThemeCatalog.keyButtons);
                editor.keyStyleAdapter.listener = editor.keyStyleListenerRef.get();
                buttonStyleRecycler.setAdapter(editor.keyStyleAdapter);
                RecyclerView fontRecycler = (RecyclerView) editor.findViewById(R.id.font_recyclerview);
                fontRecycler.setLayoutManager(new GridLayoutManager(editor, 3));
                FontsAdapter fontsAdapter = new FontsAdapter(editor, editor.placeholderTexts, editor.fontStyle);
                fontsAdapter.listener = editor.fontListenerRef.get();
                fontRecycler.setAdapter(fontsAdapter);
                // One background page per category; each BgsFragment reports to the activity.
                ViewPager bgViewPager = (ViewPager) editor.findViewById(R.id.bgs_view_pager);
                SmartTabLayout tabLayout = (SmartTabLayout) editor.findViewById(R.id.viewpagertablayout);
                FragmentPagerItems items = new FragmentPagerItems(editor);
                // categoryNames and demoTabTitles are read with the same index, so demoTabTitles
                // must be at least as long as categoryNames.
                for (int n = 0; n < ThemeCatalog.categoryNames.length; n++) {
                    Bundle args = new Bundle();
                    args.putString("background_category_name", ThemeCatalog.categoryNames[n]);
                    items.add(FragmentPagerItem.of(editor.getString(ThemeCatalog.demoTabTitles[n]), BgsFragment.class, args));
                }
                bgViewPager.setAdapter(new FragmentPagerItemAdapter(editor.getSupportFragmentManager(), items));
                tabLayout.setViewPager(bgViewPager);
                // The true argument draws pages in reverse order while BgPageTransformer animates
                // them.
                bgViewPager.setPageTransformer(true, new BgPageTransformer());
                // Done saves the look and shows the applied dialog, which hands it to the keyboard.
                doneCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view.startAnimation(editor.clickAnimation);
                        editor.saveSettings();
                        editor.showAppliedDialog();
                    }
                });
                // The settings tab holds the keyboard's settings screen.
                editor.getFragmentManager().beginTransaction().replace(R.id.ime_settings_container, new KeyboardPreferencesSettingsFragment()).commit();
                // PreviewTabListener receives this observer as its host.
                bottomBar.setOnTabSelectListener(new PreviewTabListener(this));
                if (editor.showKeyboardSettings) {
                    // Posted: the tab's reveal animation needs the bar attached to the window.
                    bottomBar.post(() -> bottomBar.selectTabWithId(R.id.tab_settings));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable e) {
            // A failure in the background step is only printed; the screen then keeps just the
            // views bound in onCreate.
            e.printStackTrace();
        }

        /**
         * A single item is emitted, so all work happens in onNext.
         */
        @Override
        public void onComplete() {
        }
    }
}
