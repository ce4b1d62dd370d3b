/*
 * Lets the user style a static keyboard preview and store the result in default SharedPreferences.
 * The background can come from a theme, a category pager, a cropped gallery image or a picked
 * color, and the user can also set blur, key style, key transparency, font, font color and text
 * size. onCreate reads the saved values into fields and applies them to the preview key views; a
 * one-shot layout callback then runs restorePreferences, which rebuilds previewBitmap for the
 * saved "clicked" kind, and refreshPreview blurs previewBitmap into the preview image. Each user
 * pick replaces previewBitmap and records its kind in the static lastSelectionType. saveSettings
 * uses that field, or clickedType when nothing new was picked, to choose which keys to write.
 * Saving starts at the end of the Done button's bounce or from the exit dialog, and both first
 * check that this app's keyboard is enabled and is the default, opening a settings screen
 * otherwise.
 */
package com.velradex.fancy.keyboard.stylish.photo.Activities.TotalActivities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.velradex.fancy.keyboard.stylish.photo.ColorPicker.ColorPickerDialog;
import com.velradex.fancy.keyboard.stylish.photo.Crop.CropImage;
import com.velradex.fancy.keyboard.stylish.photo.Fragments.BackgroundsFragment;
import com.velradex.fancy.keyboard.stylish.photo.Fragments.ColorPickerSeekBar;
import com.velradex.fancy.keyboard.stylish.photo.Inputmethod.softkeyboard.LatinIME;
import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.adapters.ButtonStyleAdapter;
import com.velradex.fancy.keyboard.stylish.photo.adapters.FontAdapter;
import com.velradex.fancy.keyboard.stylish.photo.adapters.ThemeAdapter;
import com.velradex.fancy.keyboard.stylish.photo.adapters.types.ThemeSource;
import com.velradex.fancy.keyboard.stylish.photo.constants.AppConstants;
import com.velradex.fancy.keyboard.stylish.photo.model.BackgroundItem;
import com.velradex.fancy.keyboard.stylish.photo.pager.BgPagerAdapter;
import com.velradex.fancy.keyboard.stylish.photo.pager.PagerItem;
import com.velradex.fancy.keyboard.stylish.photo.pager.PagerItems;
import com.velradex.fancy.keyboard.stylish.photo.transformers.BgPageTransformer;
import com.velradex.fancy.keyboard.stylish.photo.tricore_text_files.BottomBar;
import com.velradex.fancy.keyboard.stylish.photo.tricore_text_files.TabSelectListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * The theme, button-style and font adapters are constructed with this activity, and it implements
 * their selection listener interfaces. It also implements View.OnClickListener for the gallery and
 * color buttons. Nearly all state lives in instance fields shared by these callbacks, onCreate,
 * restorePreferences and saveSettings.
 */
public class KeyboardPreviewActivity extends AppCompatActivity implements View.OnClickListener,
        ThemeAdapter.OnThemeSelectedListener, ButtonStyleAdapter.OnButtonStyleSelectedListener,
        FontAdapter.OnFontSelectedListener {
    /**
     * Values the tab listener stores in tabSection for the themes, background pager and
     * background-settings tabs; the zoom-in listener compares tabSection against them to decide
     * what to refresh once a card has appeared.
     */
    private static final int TAB_SECTION_THEMES = 1;
    private static final int TAB_SECTION_OFFLINE_BACKGROUNDS = 2;
    private static final int TAB_SECTION_BG_SETTINGS = 3;
    /**
     * Codes returned by tabIdToCode. As final fields with constant initializers they are
     * compile-time constants, which the tab listener's switch needs for its case labels.
     */
    private final int tabBgCode = 33;
    private final int tabThemesCode = 44;
    private final int tabBgSettingsCode = 55;
    private final int tabFontsCode = 66;
    private final int tabButtonsCode = 77;
    private final int tabSettingsCode = 88;
    /**
     * Static fields set in onCreate from this activity's layout. When row_visibility is 0, the
     * number row is hidden and the buttons layout's weight sum drops from 5 to 4.
     */
    public static LinearLayout numberLayout;
    public static LinearLayout buttonsLayout;
    /**
     * Kind of the latest pick: 1 is a theme, 2 a pager background, 3 a cropped image or picked
     * color. 0 is the field's initial value, and the exit dialog's cancel sets it again. Because
     * the field is static, it carries into the next instance of this activity in the same process,
     * where onCreate reads it for the pager arguments and saveSettings reads it to choose its
     * branch.
     */
    public static int lastSelectionType;
    public static boolean isDirty;
    private ImageView bgPreviewImage;
    /**
     * Bitmap currently shown in bgPreviewImage; blurBitmap recycles the old one just before
     * refreshPreview assigns the new result.
     */
    private Bitmap blurredBitmap;
    private RelativeLayout previewLayout;
    /**
     * Only ever assigned the temp file's path, after a crop succeeds; saveSettings stores it as
     * imagepath when lastSelectionType is 3 and fromCrop is set.
     */
    private String cropImagePath;
    private Animation zoomInAnimation, zoomOutAnimation, doneBounceAnimation,
            slideFromRightAnimation, clickBounceAnimation, keyboardPreviewZoomInAnimation, fadeOutAnimation, slideInLeftAnimation;
    private Animation slideFromLeftAnimation;
    private Animation pageSlideAnimation;
    /**
     * Scaled source image for the preview. Every path that changes the background replaces it, and
     * refreshPreview blurs or copies it, so it has to be set before refreshPreview runs.
     */
    public Bitmap previewBitmap;
    /**
     * Chooses between the two meanings of lastSelectionType 3 in saveSettings. It is true after a
     * crop result, saved as clicked 1 with the image path, and false after a color pick, saved as
     * clicked 2 with the color.
     */
    private boolean fromCrop;
    private int selectedPos;
    /**
     * Position in a category's background list. For every category, positions below
     * ANIMAL_BACKGROUNDS.length are treated as bundled drawable ids and positions from there on as
     * downloaded files; restorePreferences, selectBackground and saveSettings all use this
     * boundary.
     */
    private int bgsPosition;
    private int selectedThemePos;
    /**
     * Key background alpha in the 0 to 255 range that Drawable.setAlpha takes; 255 when nothing is
     * saved.
     */
    private int transparency;
    /**
     * Index into AppConstants.THEME_BACKGROUNDS of the chosen theme; saved as themes_keyboard.
     */
    private int themeIndex;
    /**
     * Drawable id of the current theme background, or 0 when the background came from anywhere
     * else; getThemePosition searches for it and saveSettings stores it as image_resource.
     */
    private int currentThemeRes;
    /**
     * Zero until the themes tab has started ThemeLoaderTask once; later taps only toggle the card.
     */
    private int themesLoadCount;
    private int imageResId;
    private int savedImageRes;
    private int buttonStylePos;
    /**
     * Saved "clicked" value describing how the stored background was built. restorePreferences
     * reads it, and so does saveSettings when nothing new was picked: 0 and 4 mean a theme, 1 a
     * gallery image path, 2 a solid color, 3 and 5 a category background.
     */
    private int clickedType;
    /**
     * Current key text color; the color bar, applyFontColor and the saved font_color all set it.
     */
    private int fontColor;
    private int fontIndex;
    private int keyboardBgColor;
    private int[] backgroundIds;
    private String lastSource = null;
    private String categoryName;
    private int lastTabCode = 0;
    /**
     * Sample label for each font cell: 21 entries, one for each case 0 to 20 in applyFont.
     */
    private String[] previewTexts = {"ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC",
            "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC"};
    /**
     * Default shared preferences and one editor used for all writes. Every write calls apply,
     * which updates the in-memory values at once and writes to disk in the background, one key per
     * call.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    private String imagePath;
    ImageView icon4View;
    ImageView icon5View;
    ImageView icon6View;
    ImageView icon7View;
    ImageView icon8View;
    ImageView icon9View;
    TextView key1;
    TextView key2;
    TextView key3;
    TextView key4;
    TextView key5;
    TextView key6;
    TextView key7;
    TextView key8;
    TextView key9;
    TextView key0;
    TextView keyQ;
    TextView keyW;
    TextView keyE;
    TextView keyR;
    TextView keyT;
    TextView keyY;
    TextView keyU;
    TextView keyI;
    TextView keyO;
    TextView keyP;
    TextView keyA;
    TextView keyS;
    TextView keyD;
    TextView keyF;
    TextView keyG;
    TextView keyH;
    TextView keyJ;
    TextView keyK;
    TextView keyL;
    TextView keyZ;
    TextView keyX;
    TextView keyC;
    TextView keyV;
    TextView keyB;
    TextView keyN;
    TextView keyM;
    TextView commaKey;
    TextView dotKey;
    TextView numberSwitchKey;

    /**
     * Clicks on these two cards go to onClick, which tells them apart by view id.
     */
    CardView galleryButton;
    CardView bgColorButton;
    /**
     * The six option panels; toggleCard keeps at most one of them visible.
     */
    private CardView themesCard, bgsCard, bgSettingCard, fontCard, buttonStyleCard, imeSettingsCard;

    /**
     * Polling set up whenever the keyboard is found disabled. A fresh InputMethodCheckTask is
     * created each time, because a java.util.TimerTask that has been scheduled or cancelled cannot
     * be scheduled again.
     */
    public Timer timer;
    public InputMethodCheckTask timerTask;
    private String bgImagePath;
    @SuppressLint("StaticFieldLeak")
    public SeekBar blurSeekBar;
    private ColorPickerSeekBar fontColorSeekBar;
    private SeekBar transparencySeekBar;
    /**
     * Blur radius used by refreshPreview and mirrored by the blur bar's progress; saved as
     * blur_value, with 5 when nothing is saved.
     */
    private int blurValue = 5;
    private RecyclerView themesRecycler;
    public ThemeAdapter themesAdapter;
    private FontAdapter fontsAdapter;
    private ButtonStyleAdapter buttonsAdapter;
    /**
     * True while there are no unsaved edits. User edits set it false, while saveSettings and the
     * first layout pass set it true. onBackPressed finishes directly only when it is true.
     */
    public boolean shouldRefresh = true;
    /**
     * Integer ids stored as JSON under the current category name; loadSavedIds replaces it and can
     * leave it null when nothing is stored.
     */
    public ArrayList<Integer> savedIds = new ArrayList<>();
    /**
     * fromUser flag of the last font-color bar change. While it is true, animateBackgroundChange
     * keeps the user's color instead of the theme default, and onBackPressed shows the exit
     * dialog.
     */
    private boolean fontColorDragging;
    private Bundle pagerArgs;
    /**
     * Destination file for gallery picks and the image handed to the crop screen; the cropped
     * preview is read back from the same path.
     */
    private File tempImageFile;
    private Typeface currentTypeface;
    private ViewPager bgViewPager;
    private SmartTabLayout tabLayout;
    public BgPagerAdapter pagerAdapter;
    /**
     * Page last selected in the background pager, restored after the pager adapter is rebuilt.
     */
    private int currentBgPage = 0;
    private PagerItems pagerFragments;
    /**
     * Notified through onRefresh on every onClick and when the background-settings card zooms in;
     * both callers skip it when it is null.
     */
    private ChangeListener listener;
    private int scaledWidth;
    private int scaledHeight;
    /**
     * Color chosen in the background color picker, also the picker's starting color; saved as
     * keybg_color.
     */
    private int keyBgColorPref = 0xffffff;
    private File categoryDir;
    private ArrayList<BackgroundItem> backgroundItems;
    private File[] imageFiles;
    /**
     * Path of a downloaded background, read from bg_image_path; applyButtonStyle writes that key
     * as soon as a file background is shown.
     */
    private String savedBgImagePath;
    /**
     * Passed to the ThemeAdapter; getThemePosition sets it to "theme" or null.
     */
    private String themeKey;
    /**
     * Set to 1 once the user drags the font color bar and reset to 0 by onThemeSelected. For
     * clickedType 4, saveSettings uses it to keep the user's color or fall back to the theme
     * default, and it is stored as font_color_changed.
     */
    private int fontColorChanged = 0;
    /**
     * Position of the font color bar, saved as valueSeektext; applyFontColor sets it to 0 for
     * black and 2000 for white.
     */
    private int fontColorProgress = 2000;
    private boolean bgSelected = false;

    /**
     * Raw list that getThemePosition fills with the theme ids in THEME_BACKGROUNDS order.
     */
    ArrayList themeResIds = new ArrayList();
    /**
     * Section number of the last tab selected, 1 to 6 in the order of the tab listener's cases;
     * starts at themes.
     */
    private int tabSection = 1;

    /**
     * Renders a view into a new ARGB_8888 bitmap of the view's current size. Returns null for a
     * null view or when anything throws, such as createBitmap rejecting a zero width or height
     * before the view is laid out. System.gc is only a request to the runtime.
     */
    private Bitmap createViewBitmap(View v) {
        Bitmap bitmap = null;
        try {
            if (v != null) {
                bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                v.draw(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
        return bitmap;
    }

    /**
     * Decodes an image file downsampled by a power of two. The first pass reads only the
     * dimensions, so the file is opened again for the pixel pass, since the first stream has
     * already been consumed. Returns null when decoding throws or memory runs out.
     */
    public static Bitmap decodeSampledBitmap(File f) {
        try {

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(f);
            BitmapFactory.decodeStream(boundsStream, null, options);
            boundsStream.close();
            int width_tmp = options.outWidth, height_tmp = options.outHeight;
            int scale = 1;

            // Halves while both halves stay at least 100 wide and 150 tall. Example: 1080x1920
            // halves to 540x960, 270x480 and 135x240, so scale is 8; halving again would give a
            // width of 67, below 100. A file BitmapFactory cannot read reports -1 dimensions, so
            // the loop stops at once with scale 1.
            while (true) {
                if (width_tmp / 2 < 100 || height_tmp / 2 < 150)
                    break;
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            // inSampleSize divides each dimension by scale, giving roughly 135x240 for the example
            // above.
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;

            FileInputStream pixelStream = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(pixelStream, null, o2);
            pixelStream.close();
            return bitmap;

        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies 1 KB at a time until read reports end of stream with -1. Neither stream is closed
     * here, so the caller owns both.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Builds the theme adapter off the main thread, then attaches it and opens the themes card.
     * themesAdapter stays null until doInBackground finishes, which is why the zoom-in listener
     * checks it for null.
     */
    @SuppressLint("StaticFieldLeak")
    private class ThemeLoaderTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // getThemePosition also sets themeKey, so it has to run before the adapter is
            // constructed with themeKey.
            selectedThemePos = getThemePosition();
            themesAdapter = new ThemeAdapter(KeyboardPreviewActivity.this, AppConstants.THEME_PREVIEWS,
                    ThemeSource.THEMES, themeIndex, "Themes", themeKey);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute runs on the main thread, so the no-argument Handler posts there too;
            // after 30 ms the recycler gets the adapter, the adapter's static selection is set,
            // and the card is toggled open.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    themesRecycler.setAdapter(themesAdapter);
                    ThemeAdapter.selectedPosition = selectedThemePos;
                    themesAdapter.notifyDataSetChanged();
                    toggleCard(themesCard);

                }
            }, 30);
        }
    }

    /**
     * Shows one card and hides the rest. The target flips: if hidden, it zooms in and becomes
     * visible; if visible, it zooms out and hides, so tapping the same tab twice closes its card.
     * Every other visible card zooms out. zoomInAnimation is a single shared object, so its end
     * listener fires for whichever card just appeared.
     */
    private void toggleCard(View cardToShow) {
        CardView[] cards = new CardView[]{themesCard, bgsCard, bgSettingCard, fontCard, buttonStyleCard, imeSettingsCard};
        for (CardView card : cards) {
            if (cardToShow == card) {
                if (card.getVisibility() == View.INVISIBLE) {
                    card.startAnimation(zoomInAnimation);
                    cardToShow.setVisibility(View.VISIBLE);
                } else {
                    card.startAnimation(zoomOutAnimation);
                    cardToShow.setVisibility(View.INVISIBLE);
                }
            } else {
                if (card.getVisibility() == View.VISIBLE) {
                    card.startAnimation(zoomOutAnimation);
                    card.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Rebuilds backgroundItems for a category: bundled drawable ids first, then every file in the
     * category's download directory, each decoded downsampled. That order is what lets a pager
     * position index the list directly. An unknown category name keeps whatever backgroundIds held
     * before.
     */
    private void loadBackgroundItems(String categoryName) {
        backgroundItems.clear();
        switch (categoryName) {
            case "Animal":
                backgroundIds = AppConstants.ANIMAL_BACKGROUNDS;
                break;
            case "Skull":
                backgroundIds = AppConstants.SKULL_BACKGROUNDS;
                break;
            case "Pink":
                backgroundIds = AppConstants.PINK_BACKGROUNDS;
                break;
            case "Glitter":
                backgroundIds = AppConstants.GLITTER_BACKGROUNDS;
                break;
            case "Nature":
                backgroundIds = AppConstants.NATURE_BACKGROUNDS;
                break;
            case "Flower":
                backgroundIds = AppConstants.FLOWER_BACKGROUNDS;
                break;
            case "Fruits":
                backgroundIds = AppConstants.FRUITS_BACKGROUNDS;
                break;
            case "Birds":
                backgroundIds = AppConstants.BIRDS_BACKGROUNDS;
                break;
            case "Car":
                backgroundIds = AppConstants.CAR_BACKGROUNDS;
                break;
            case "Night":
                backgroundIds = AppConstants.NIGHT_BACKGROUNDS;
                break;
            default:
                break;
        }

        // Each int is boxed to Integer by the for-each; a failing item is skipped without stopping
        // the others.
        for (Integer backgroundId : backgroundIds) {
            try {
                BackgroundItem item = new BackgroundItem();
                item.setImage(true, backgroundId.intValue());
                backgroundItems.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        File categoryDir = getCategoryDir(categoryName);
        // A missing directory means no downloaded images in this category.
        if (categoryDir.isDirectory()) {
            imageFiles = categoryDir.listFiles();
        } else {
            imageFiles = new File[0];
        }
        // decodeSampledBitmap returns null instead of throwing for an unreadable file, so such a
        // file is still added, with a null bitmap and its path.
        for (File imageFile : imageFiles) {
            try {
                BackgroundItem newItem = new BackgroundItem();
                Bitmap bitmap = decodeSampledBitmap(imageFile);
                newItem.setBitmap(bitmap);
                newItem.setImage(false, imageFile.getAbsolutePath());
                backgroundItems.add(newItem);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a bottom-bar tab id to one of the tab codes; any id not listed, the themes tab
     * included, yields tabThemesCode.
     */
    private int tabIdToCode(int tabId) {
        switch (tabId) {
            case R.id.tab_bg:
                return tabBgCode;
            case R.id.tab_bgsettings:
                return tabBgSettingsCode;
            case R.id.tab_buttons:
                return tabButtonsCode;
            case R.id.tab_fonts:
                return tabFontsCode;
            case R.id.tab_settings:
                return tabSettingsCode;
        }
        return tabThemesCode;
    }

    /**
     * Sets up the screen in a fixed order. First come the keyboard checks and layout inflation.
     * Next, the saved preferences are applied to the key views and a one-shot layout callback is
     * registered for the background. Last, the pager, adapters, seek bars and the tab, card and
     * Done listeners are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        timerTask = new InputMethodCheckTask(this);
        // Not enabled: open the system input method settings and poll every second, starting after
        // one second. Enabled but not the default: open SettingInputMethodActivity. In both cases
        // setup continues below.
        if (!isKeyboardEnabled()) {
            timer = new Timer();
            timer.purge();
            startActivity(new Intent("android.settings.INPUT_METHOD_SETTINGS"));
            if (timerTask != null) {
                timerTask.cancel();
            }
            timerTask = null;
            timerTask = new InputMethodCheckTask(this);
            timer.scheduleAtFixedRate(timerTask, 1000, 1000);
        } else {
            // Here startActivity is used, so no result comes back, unlike the Done path's request
            // 1122.
            if (!isDefaultInputMethod()) {
                Intent intent = new Intent(getApplicationContext(), SettingInputMethodActivity.class);
                startActivity(intent);
            }
        }
        // Has to come before every findViewById below, which would otherwise find nothing.
        setContentView(R.layout.activity_keyboard_preview);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        zoomInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
        keyboardPreviewZoomInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.keyboard_preview_zoom_in_animation);
        zoomOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomout);
        slideInLeftAnimation = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
        // doneBounceAnimation and clickBounceAnimation come from the same resource but are
        // separate objects. The Done listener attached to doneBounceAnimation saves settings, so
        // the gallery and color buttons bounce with the other object and do not trigger a save.
        doneBounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_bounce);
        clickBounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_bounce);
        fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out);
        slideFromLeftAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_from_left);
        slideFromRightAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_from_right);
        // A separate object from slideFromRightAnimation; animateBackgroundChange replaces the
        // listener on this one each time it runs.
        pageSlideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_from_right);
        BottomBar bottomBar = (BottomBar) findViewById(R.id.options_bottom_Bar);
        themesCard = (CardView) findViewById(R.id.themes_cardview);
        bgsCard = (CardView) findViewById(R.id.bgs_cardview);
        bgSettingCard = (CardView) findViewById(R.id.bgsetting_cardview);
        fontCard = (CardView) findViewById(R.id.font_cardview);
        buttonStyleCard = (CardView) findViewById(R.id.buttonstyles_cardview);
        imeSettingsCard = (CardView) findViewById(R.id.ime_settings_cardview);

        bgPreviewImage = (ImageView) findViewById(R.id.keyboard_bgimage_preview);
        icon4View = (ImageView) findViewById(R.id.icon4);
        icon5View = (ImageView) findViewById(R.id.icon5);
        icon6View = (ImageView) findViewById(R.id.icon6);
        icon7View = (ImageView) findViewById(R.id.icon7);
        icon8View = (ImageView) findViewById(R.id.icon8);
        icon9View = (ImageView) findViewById(R.id.icon9);
        numberLayout = (LinearLayout) findViewById(R.id.num_layout_preview);
        buttonsLayout = (LinearLayout) findViewById(R.id.buttons_layout_preview);
        previewLayout = (RelativeLayout) findViewById(R.id.keyboard_preview_layout);
        key1 = (TextView) findViewById(R.id.k_1);
        key2 = (TextView) findViewById(R.id.k_2);
        key3 = (TextView) findViewById(R.id.k_3);
        key4 = (TextView) findViewById(R.id.k_4);
        key5 = (TextView) findViewById(R.id.k_5);
        key6 = (TextView) findViewById(R.id.k_6);
        key7 = (TextView) findViewById(R.id.k_7);
        key8 = (TextView) findViewById(R.id.k_8);
        key9 = (TextView) findViewById(R.id.k_9);
        key0 = (TextView) findViewById(R.id.k_0);
        keyQ = (TextView) findViewById(R.id.textQ);
        keyE = (TextView) findViewById(R.id.textE);
        keyW = (TextView) findViewById(R.id.textW);
        keyR = (TextView) findViewById(R.id.textR);
        keyT = (TextView) findViewById(R.id.textT);
        keyY = (TextView) findViewById(R.id.textY);
        keyU = (TextView) findViewById(R.id.textU);
        keyI = (TextView) findViewById(R.id.textI);
        keyO = (TextView) findViewById(R.id.textO);
        keyP = (TextView) findViewById(R.id.textP);
        keyA = (TextView) findViewById(R.id.textA);
        keyS = (TextView) findViewById(R.id.textS);
        keyD = (TextView) findViewById(R.id.textD);
        keyF = (TextView) findViewById(R.id.textF);
        keyG = (TextView) findViewById(R.id.textG);
        keyH = (TextView) findViewById(R.id.textH);
        keyJ = (TextView) findViewById(R.id.textJ);
        keyK = (TextView) findViewById(R.id.textK);
        keyL = (TextView) findViewById(R.id.textL);
        keyZ = (TextView) findViewById(R.id.textZ);
        keyX = (TextView) findViewById(R.id.textX);
        keyC = (TextView) findViewById(R.id.textC);
        keyV = (TextView) findViewById(R.id.textV);
        keyB = (TextView) findViewById(R.id.textB);
        keyN = (TextView) findViewById(R.id.textN);
        keyM = (TextView) findViewById(R.id.textM);
        dotKey = (TextView) findViewById(R.id.textDOT);
        commaKey = (TextView) findViewById(R.id.textCOMA);
        numberSwitchKey = (TextView) findViewById(R.id.text123);
        galleryButton = (CardView) findViewById(R.id.gallery_image_button);
        bgColorButton = (CardView) findViewById(R.id.bgcolor_button);

        // Temp file named .sample at the external storage root when that storage is mounted,
        // otherwise in the app's files directory. It is a single file, not a directory, and
        // onActivityResult writes picked images into it.
        tempImageFile = "mounted".equals(Environment.getExternalStorageState()) ? new File(Environment.getExternalStorageDirectory(), "/" + ".sample" + "/") : new File(getApplicationContext().getFilesDir(), "/" + ".sample" + "/");

        bgColorButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        blurValue = prefs.getInt("blur_value", 5);
        keyBgColorPref = prefs.getInt("keybg_color", 0xffffff);
        blurSeekBar = (SeekBar) findViewById(R.id.bg_blur_seekbar);
        // The saved progress is set before the listener below is attached, so restoring it does
        // not refresh the preview or mark an edit.
        blurSeekBar.setProgress(blurValue);
        // Any progress change from here on re-blurs the preview and marks unsaved edits. SeekBar
        // also reports programmatic setProgress calls to this listener.
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                blurValue = seekBar.getProgress();
                refreshPreview();
                shouldRefresh = false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        imagePath = prefs.getString("imagepath", null);
        clickedType = prefs.getInt("clicked", 0);
        // keybg_color is read a second time with a different default. This copy is used by
        // restorePreferences for clickedType 2, while keyBgColorPref feeds the picker and
        // saveSettings.
        keyboardBgColor = prefs.getInt("keybg_color", -1);
        themeIndex = prefs.getInt("themes_keyboard", 0);
        bgsPosition = prefs.getInt("bgs_position", 0);
        buttonStylePos = prefs.getInt("button_styles_position", 0);
        // Style comes before alpha: setBackgroundResource installs new drawables, so an alpha set
        // first would be lost.
        setKeyBackground(buttonStylePos);
        transparency = prefs.getInt("transparency", 255);
        setKeyAlpha(transparency);
        fontColor = prefs.getInt("font_color", Color.parseColor("#ffffff"));
        setKeyTextColor(fontColor);
        fontIndex = prefs.getInt("numstyles", 0);
        // categoryName has to be read before loadSavedIds, which uses it as the preference key.
        categoryName = prefs.getString("Name_of_category", null);
        loadSavedIds();
        applyFont(fontIndex);
        fontColorProgress = prefs.getInt("valueSeektext", 0);
        // 0 hides the number row and sets the buttons weight sum to 4; 1 or 2 shows it with 5; any
        // other value leaves the inflated layout as it is.
        int numLayoutVisibility = prefs.getInt("row_visibility", 1);
        if (numLayoutVisibility == 0) {
            numberLayout.setVisibility(View.GONE);
            buttonsLayout.setWeightSum(4);
        } else if (numLayoutVisibility == 1 || numLayoutVisibility == 2) {
            numberLayout.setVisibility(View.VISIBLE);
            buttonsLayout.setWeightSum(5);
        }
        // Saved level 1 to 4, defaulting to 3, which setTextSizeLevel turns into 24.
        int fontSize = prefs.getInt("textsize", 3);
        setTextSizeLevel(fontSize);

        LinearLayout mLayout = (LinearLayout) findViewById(R.id.bottom_bar_upside_layout);
        // Runs restorePreferences once, after the first layout pass; the listener removes itself
        // so later layouts do not rebuild the preview. shouldRefresh is reset so the screen starts
        // with no unsaved edits.
        mLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                shouldRefresh = true;
                restorePreferences();
            }
        });

        themesRecycler = (RecyclerView) findViewById(R.id.themes_recyclerview);
        RecyclerView fontRecycler = (RecyclerView) findViewById(R.id.font_recyclerview);
        RecyclerView buttonStyleRecycler = (RecyclerView) findViewById(R.id.buttonstyle_recyclerview);
        bgViewPager = (ViewPager) findViewById(R.id.bgs_view_pager);
        tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertablayout);
        // One pager page per category name, each a BackgroundsFragment with its own freshly
        // created argument bundle.
        pagerFragments = new PagerItems(this);
        // The switch only decides categoryIds, which gates whether the bundle is filled; the ids
        // themselves are not passed on, because the fragment is given the category by name.
        // Indexes 4 and 8 both use NATURE_BACKGROUNDS, and every index not listed uses
        // ANIMAL_BACKGROUNDS.
        for (int n = 0; n < AppConstants.CATEGORY_NAMES.length; n++) {
            pagerArgs = new Bundle();
            int[] categoryIds;
            switch (n) {
                case 1:
                    categoryIds = AppConstants.SKULL_BACKGROUNDS;
                    break;
                case 2:
                    categoryIds = AppConstants.PINK_BACKGROUNDS;
                    break;
                case 3:
                    categoryIds = AppConstants.GLITTER_BACKGROUNDS;
                    break;
                case 4:
                case 8:
                    categoryIds = AppConstants.NATURE_BACKGROUNDS;
                    break;
                case 5:
                    categoryIds = AppConstants.FRUITS_BACKGROUNDS;
                    break;
                case 6:
                    categoryIds = AppConstants.BIRDS_BACKGROUNDS;
                    break;
                case 7:
                    categoryIds = AppConstants.CAR_BACKGROUNDS;
                    break;
                default:
                    categoryIds = AppConstants.ANIMAL_BACKGROUNDS;
                    break;
            }
            if (categoryIds != null) {
                pagerArgs.putInt("saved_bg_pos", prefs.getInt("bgs_position", 0));
                pagerArgs.putInt("image_clicked", lastSelectionType);
                // The saved position is shown as selected when the last pick this session was a
                // pager background. It is also shown when nothing was picked yet and the saved
                // kind is a category background (clicked 3).
                if ((lastSelectionType == 0 && clickedType == 3) || lastSelectionType == 2) {
                    pagerArgs.putBoolean("show_selection", true);
                } else {
                    pagerArgs.putBoolean("show_selection", false);
                }
                pagerArgs.putString("category_name", AppConstants.CATEGORY_NAMES[n]);
            }
            // Page title comes from CATEGORY_TITLES at the same index as the category name.
            pagerFragments.add(PagerItem.create(getString(AppConstants.CATEGORY_TITLES[n]), BackgroundsFragment.class, pagerArgs));
        }
        pagerAdapter = new BgPagerAdapter(getSupportFragmentManager(), pagerFragments);
        bgViewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(bgViewPager);
        bgViewPager.setPageTransformer(true, new BgPageTransformer());
        ImageButton doneButton = (ImageButton) findViewById(R.id.img_btn_done);
        // Three-column grids for button styles and fonts, two columns for themes; the themes
        // adapter is attached later by ThemeLoaderTask.
        buttonStyleRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        fontRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 2);
        themesRecycler.setLayoutManager(linearLayoutManager);

        // Font and style adapters start with the saved positions so the saved choices appear
        // selected.
        fontsAdapter = new FontAdapter(this, previewTexts,
                ThemeSource.TEXTS, fontIndex);
        fontRecycler.setAdapter(fontsAdapter);
        buttonsAdapter = new ButtonStyleAdapter(this, AppConstants.BUTTON_STYLES, ThemeSource.BUTTONS, buttonStylePos);
        buttonStyleRecycler.setItemAnimator(new DefaultItemAnimator());
        buttonStyleRecycler.setAdapter(buttonsAdapter);
        // The saved bar position is set before the listener below is attached, so restoring it
        // does not recolor the keys.
        fontColorSeekBar = (ColorPickerSeekBar) findViewById(R.id.font_color_seekbar);
        fontColorSeekBar.setProgress(fontColorProgress);
        // b is the fromUser flag. The color is applied to the keys immediately, but
        // fontColorChanged is set only for user drags.
        fontColorSeekBar.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
            @Override
            public void onColorChanged(SeekBar seekBar, int i, boolean b) {
                fontColorDragging = b;
                if (b) {
                    fontColorChanged = 1;
                }
                fontColor = i;
                setKeyTextColor(fontColor);
                // For black and one other specific color value, the stored progress is not taken
                // from the bar, so the next check moves the bar back to the stored position. For
                // any other color, the stored progress follows the bar.
                if (fontColor != Color.BLACK && fontColor != -16777116) {
                    fontColorProgress = fontColorSeekBar.getProgress();
                }
                if (fontColorProgress != seekBar.getProgress()) {
                    fontColorSeekBar.setProgress(fontColorProgress);
                }
                fontColorProgress = fontColorSeekBar.getProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        transparencySeekBar = (SeekBar) findViewById(R.id.button_transparency_seekbar);
        transparencySeekBar.setProgress(transparency);
        // Each change re-applies the alpha to every key background and marks unsaved edits.
        transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                transparency = seekBar.getProgress();
                setKeyAlpha(transparency);
                shouldRefresh = false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Only records the page, so a rebuilt pager can return to it.
        bgViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                currentBgPage = i;
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // tabSection is set before toggleCard because the zoom-in listener reads it when the
        // card's animation ends.
        bottomBar.setOnTabSelectListener(new TabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {
                switch (tabIdToCode(tabId)) {
                    case tabBgCode:
                        tabSection = 2;
                        toggleCard(bgsCard);
                        break;
                    case tabThemesCode:
                        tabSection = 1;
                        // The first themes tap starts ThemeLoaderTask and leaves opening the card
                        // to its onPostExecute; later taps toggle the card directly.
                        if (themesLoadCount == 0) {
                            new ThemeLoaderTask().execute();
                            themesLoadCount++;
                            break;
                        }
                        toggleCard(themesCard);
                        break;
                    case tabBgSettingsCode:
                        tabSection = 3;
                        toggleCard(bgSettingCard);
                        break;
                    case tabFontsCode:
                        tabSection = 4;
                        toggleCard(fontCard);
                        break;
                    case tabButtonsCode:
                        tabSection = 5;
                        toggleCard(buttonStyleCard);
                        break;
                    case tabSettingsCode:
                        tabSection = 6;
                        toggleCard(imeSettingsCard);
                        break;
                }
            }
        });

        zoomInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                    // Themes: recompute the selected theme from currentThemeRes, which may have
                    // changed since the adapter was built.
                    if (tabSection == TAB_SECTION_THEMES) {
                        selectedThemePos = getThemePosition();
                        ThemeAdapter.selectedPosition = selectedThemePos;
                        // Null until the background theme loader has finished.
                        if (themesAdapter != null) {
                            themesAdapter.notifyDataSetChanged();
                        }

                    } else if (tabSection == TAB_SECTION_OFFLINE_BACKGROUNDS) {

                        // Background pager: after 10 ms, a new adapter is set over the same page
                        // list, and the page recorded by the page-change listener is restored.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pagerAdapter = new BgPagerAdapter(getSupportFragmentManager(), pagerFragments);
                                bgViewPager.setAdapter(pagerAdapter);
                                bgViewPager.setCurrentItem(currentBgPage);
                            }
                        }, 10);
 
                    } else if (tabSection == TAB_SECTION_BG_SETTINGS) {
                        // Background settings: the registered listener, if any, is told to
                        // refresh.
                        if (getListener() != null) {
                            getListener().onRefresh();
                        }
                    }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        lastTabCode = 35;
        // The click only starts the bounce; saving waits for the animation's end in the listener
        // below, so the bounce plays before the work.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doneButton.startAnimation(doneBounceAnimation);
            }
        });
        doneBounceAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Settings are written first, so they are stored even when the user is then sent
                // to a settings screen.
                saveSettings();
                if (!isKeyboardEnabled()) {
                    timer = new Timer();
                    timer.purge();
                    startActivity(new Intent("android.settings.INPUT_METHOD_SETTINGS"));
                    if (timerTask != null) {
                        timerTask.cancel();
                    }
                    timerTask = null;
                    timerTask = new InputMethodCheckTask(KeyboardPreviewActivity.this);
                    timer.scheduleAtFixedRate(timerTask, 1000, 1000);
                } else {
                    if (!isDefaultInputMethod()) {
                        Intent intent = new Intent(getApplicationContext(), SettingInputMethodActivity.class);
                        // Request code 1122 matches neither 1 nor 2 in onActivityResult, so a
                        // RESULT_OK from that screen takes its last branch, which saves again and
                        // shows the done dialog.
                        startActivityForResult(intent, 1122);
                    } else {
                        // saveSettings has just set shouldRefresh, so clearing this flag lets the
                        // back button finish without the exit dialog.
                        fontColorDragging = false;
                        showDoneDialog();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * True when the text form of the enabled input method list contains this app's package name;
     * it is a substring test on that text, not a lookup of one service.
     */
    public boolean isKeyboardEnabled() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> enabledImes = imm.getEnabledInputMethodList();
        String packageName = getApplicationContext().getPackageName();
        String name = enabledImes.toString();
        return name.contains(packageName);
    }

    /**
     * Compares this app's LatinIME component with the default input method stored in secure
     * settings. A missing or unparsable setting gives a null component and so false; any exception
     * also gives false.
     */
    public boolean isDefaultInputMethod() {
        try {
            return new ComponentName(getApplicationContext(), LatinIME.class)
                    .equals(ComponentName.unflattenFromString(Settings.Secure.getString(
                            getApplicationContext().getContentResolver(),
                            Settings.Secure.DEFAULT_INPUT_METHOD)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Puts the BUTTON_STYLES drawable at position on every key, icon and punctuation view and
     * records position as buttonStylePos; position has to be a valid index. The new drawables
     * replace the old ones, so callers re-apply alpha afterwards. animateBackgroundChange passes a
     * theme index here, so theme positions double as style positions.
     */
    public void setKeyBackground(int position) {
        buttonStylePos = position;
        key1.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        key2.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        key3.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        key4.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        key5.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        key6.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        key7.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        key8.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        key9.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        key0.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyQ.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyW.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyE.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyR.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyT.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyY.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyU.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyI.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyO.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyP.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyA.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyS.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyD.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyF.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyG.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyH.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyJ.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyK.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyL.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyZ.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyX.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyC.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyV.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyB.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyN.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        keyM.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        icon4View.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        icon5View.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        icon6View.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        icon7View.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        icon8View.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        icon9View.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        dotKey.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        commaKey.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
        numberSwitchKey.setBackgroundResource(AppConstants.BUTTON_STYLES[position]);
    }

    /**
     * Sets the same alpha, 0 to 255, on each key and icon background. mutate gives each view's
     * drawable its own state, so the alpha does not spread to other drawables loaded from the same
     * resource.
     */
    public void setKeyAlpha(int alpha) {
        key1.getBackground().mutate().setAlpha(alpha);
        key2.getBackground().mutate().setAlpha(alpha);
        key3.getBackground().mutate().setAlpha(alpha);
        key4.getBackground().mutate().setAlpha(alpha);
        key5.getBackground().mutate().setAlpha(alpha);
        key6.getBackground().mutate().setAlpha(alpha);
        key7.getBackground().mutate().setAlpha(alpha);
        key8.getBackground().mutate().setAlpha(alpha);
        key9.getBackground().mutate().setAlpha(alpha);
        key0.getBackground().mutate().setAlpha(alpha);
        keyQ.getBackground().mutate().setAlpha(alpha);
        keyW.getBackground().mutate().setAlpha(alpha);
        keyE.getBackground().mutate().setAlpha(alpha);
        keyR.getBackground().mutate().setAlpha(alpha);
        keyT.getBackground().mutate().setAlpha(alpha);
        keyY.getBackground().mutate().setAlpha(alpha);
        keyU.getBackground().mutate().setAlpha(alpha);
        keyI.getBackground().mutate().setAlpha(alpha);
        keyO.getBackground().mutate().setAlpha(alpha);
        keyP.getBackground().mutate().setAlpha(alpha);
        keyA.getBackground().mutate().setAlpha(alpha);
        keyS.getBackground().mutate().setAlpha(alpha);
        keyD.getBackground().mutate().setAlpha(alpha);
        keyF.getBackground().mutate().setAlpha(alpha);
        keyG.getBackground().mutate().setAlpha(alpha);
        keyH.getBackground().mutate().setAlpha(alpha);
        keyJ.getBackground().mutate().setAlpha(alpha);
        keyK.getBackground().mutate().setAlpha(alpha);
        keyL.getBackground().mutate().setAlpha(alpha);
        keyZ.getBackground().mutate().setAlpha(alpha);
        keyX.getBackground().mutate().setAlpha(alpha);
        keyC.getBackground().mutate().setAlpha(alpha);
        keyV.getBackground().mutate().setAlpha(alpha);
        keyB.getBackground().mutate().setAlpha(alpha);
        keyN.getBackground().mutate().setAlpha(alpha);
        keyM.getBackground().mutate().setAlpha(alpha);
        icon4View.getBackground().mutate().setAlpha(alpha);
        icon5View.getBackground().mutate().setAlpha(alpha);
        icon6View.getBackground().mutate().setAlpha(alpha);
        icon7View.getBackground().mutate().setAlpha(alpha);
        icon8View.getBackground().mutate().setAlpha(alpha);
        icon9View.getBackground().mutate().setAlpha(alpha);
        dotKey.getBackground().mutate().setAlpha(alpha);
        commaKey.getBackground().mutate().setAlpha(alpha);
        numberSwitchKey.getBackground().mutate().setAlpha(alpha);
    }

    /**
     * Text keys get a text color. The six icon views get a SRC_ATOP color filter, which paints the
     * color only where the icon already has pixels, keeping its shape.
     */
    public void setKeyTextColor(int color) {
        key1.setTextColor(color);
        key2.setTextColor(color);
        key3.setTextColor(color);
        key4.setTextColor(color);
        key5.setTextColor(color);
        key6.setTextColor(color);
        key7.setTextColor(color);
        key8.setTextColor(color);
        key9.setTextColor(color);
        key0.setTextColor(color);
        keyQ.setTextColor(color);
        keyW.setTextColor(color);
        keyE.setTextColor(color);
        keyR.setTextColor(color);
        keyT.setTextColor(color);
        keyY.setTextColor(color);
        keyU.setTextColor(color);
        keyI.setTextColor(color);
        keyO.setTextColor(color);
        keyP.setTextColor(color);
        keyA.setTextColor(color);
        keyS.setTextColor(color);
        keyD.setTextColor(color);
        keyF.setTextColor(color);
        keyG.setTextColor(color);
        keyH.setTextColor(color);
        keyJ.setTextColor(color);
        keyK.setTextColor(color);
        keyL.setTextColor(color);
        keyZ.setTextColor(color);
        keyX.setTextColor(color);
        keyC.setTextColor(color);
        keyV.setTextColor(color);
        keyB.setTextColor(color);
        keyN.setTextColor(color);
        keyM.setTextColor(color);
        icon4View.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        icon5View.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        icon6View.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        icon7View.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        icon8View.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        icon9View.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        dotKey.setTextColor(color);
        commaKey.setTextColor(color);
        numberSwitchKey.setTextColor(color);
    }

    /**
     * Picks a typeface for font positions 0 to 20, either a built-in face or a font file from
     * assets, and applies it to the letter, digit and 123 keys; the dot and comma keys keep their
     * own. Any other position reuses the previous currentTypeface. Asset fonts are loaded again on
     * every call.
     */
    private void applyFont(int position) {
        fontIndex = position;
        switch (position) {
            case 0:
                currentTypeface = Typeface.DEFAULT;
                break;
            case 1:
                currentTypeface = Typeface.DEFAULT_BOLD;
                break;
            case 2:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f6.ttf");
                break;
            case 3:
                currentTypeface = Typeface.SANS_SERIF;
                break;
            case 4:
                currentTypeface = Typeface.SERIF;
                break;
            case 5:
                currentTypeface = Typeface.MONOSPACE;
                break;
            case 6:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f9.ttf");
                break;
            case 7:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f12.ttf");
                break;
            case 8:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f15.ttf");
                break;
            case 9:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f19.ttf");
                break;
            case 10:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f20.ttf");
                break;
            case 11:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f21.ttf");
                break;
            case 12:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f22.ttf");
                break;
            case 13:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f23.ttf");
                break;
            case 14:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f25.ttf");
                break;
            case 15:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f3.ttf");
                break;
            case 16:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f2.ttf");
                break;
            case 17:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f24.ttf");
                break;
            case 18:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f18.ttf");
                break;
            case 19:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f29.ttf");
                break;
            case 20:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts_new/f30.ttf");
                break;
            default:
                break;
        }
        key1.setTypeface(currentTypeface);
        key2.setTypeface(currentTypeface);
        key3.setTypeface(currentTypeface);
        key4.setTypeface(currentTypeface);
        key5.setTypeface(currentTypeface);
        key6.setTypeface(currentTypeface);
        key7.setTypeface(currentTypeface);
        key8.setTypeface(currentTypeface);
        key9.setTypeface(currentTypeface);
        key0.setTypeface(currentTypeface);
        keyQ.setTypeface(currentTypeface);
        keyW.setTypeface(currentTypeface);
        keyE.setTypeface(currentTypeface);
        keyR.setTypeface(currentTypeface);
        keyT.setTypeface(currentTypeface);
        keyY.setTypeface(currentTypeface);
        keyU.setTypeface(currentTypeface);
        keyI.setTypeface(currentTypeface);
        keyO.setTypeface(currentTypeface);
        keyP.setTypeface(currentTypeface);
        keyA.setTypeface(currentTypeface);
        keyS.setTypeface(currentTypeface);
        keyD.setTypeface(currentTypeface);
        keyF.setTypeface(currentTypeface);
        keyG.setTypeface(currentTypeface);
        keyH.setTypeface(currentTypeface);
        keyJ.setTypeface(currentTypeface);
        keyK.setTypeface(currentTypeface);
        keyL.setTypeface(currentTypeface);
        keyZ.setTypeface(currentTypeface);
        keyX.setTypeface(currentTypeface);
        keyC.setTypeface(currentTypeface);
        keyV.setTypeface(currentTypeface);
        keyB.setTypeface(currentTypeface);
        keyN.setTypeface(currentTypeface);
        keyM.setTypeface(currentTypeface);
        numberSwitchKey.setTypeface(currentTypeface);
    }

    /**
     * Maps levels 1 to 4 to sizes 18, 22, 24 and 28; TextView.setTextSize with a single float uses
     * scaled pixels. Any other level returns before touching the keys.
     */
    public void setTextSizeLevel(int sizeValue) {
        float size;
        switch (sizeValue) {
            case 1:
                size = 18;
                break;
            case 2:
                size = 22;
                break;
            case 3:
                size = 24;
                break;
            case 4:
                size = 28;
                break;
            // Unknown levels leave the current sizes untouched.
            default:
                return;
        }
        key1.setTextSize(size);
        key2.setTextSize(size);
        key3.setTextSize(size);
        key4.setTextSize(size);
        key5.setTextSize(size);
        key6.setTextSize(size);
        key7.setTextSize(size);
        key8.setTextSize(size);
        key9.setTextSize(size);
        key0.setTextSize(size);
        keyQ.setTextSize(size);
        keyW.setTextSize(size);
        keyE.setTextSize(size);
        keyR.setTextSize(size);
        keyT.setTextSize(size);
        keyY.setTextSize(size);
        keyU.setTextSize(size);
        keyI.setTextSize(size);
        keyO.setTextSize(size);
        keyP.setTextSize(size);
        keyA.setTextSize(size);
        keyS.setTextSize(size);
        keyD.setTextSize(size);
        keyF.setTextSize(size);
        keyG.setTextSize(size);
        keyH.setTextSize(size);
        keyJ.setTextSize(size);
        keyK.setTextSize(size);
        keyL.setTextSize(size);
        keyZ.setTextSize(size);
        keyX.setTextSize(size);
        keyC.setTextSize(size);
        keyV.setTextSize(size);
        keyB.setTextSize(size);
        keyN.setTextSize(size);
        keyM.setTextSize(size);
        numberSwitchKey.setTextSize(size);
        dotKey.setTextSize(size);
        commaKey.setTextSize(size);
    }

    /**
     * Rebuilds previewBitmap from the saved background kind in clickedType and shows it through
     * refreshPreview, re-applying the font color and, for some kinds, the key style.
     * currentThemeRes becomes the theme id for themes and 0 otherwise, which getThemePosition
     * later relies on. Called once, from onCreate's layout callback.
     */
    public void restorePreferences() {
        fontColor = prefs.getInt("font_color", Color.parseColor("#ffffff"));
        savedImageRes = prefs.getInt("image", 0);
        fontColorProgress = prefs.getInt("valueSeektext", 0);
        savedBgImagePath = prefs.getString("bg_image_path", null);
        String source = prefs.getString("image_type", null);
        // Theme: the drawable is scaled to 30 percent. Example: 1080x400 gives Math.round(324.0)
        // by Math.round(120.0), so 324x120.
        if (clickedType == 0) {

            Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), AppConstants.THEME_BACKGROUNDS[themeIndex]);
            scaledWidth = Math.round(bitmap1.getWidth() * 0.3f);
            scaledHeight = Math.round(bitmap1.getHeight() * 0.3f);
            setKeyBackground(buttonStylePos);
            previewBitmap = Bitmap.createScaledBitmap(bitmap1, scaledWidth, scaledHeight, true);
            setKeyTextColor(fontColor);
                refreshPreview();
            currentThemeRes = AppConstants.THEME_BACKGROUNDS[themeIndex];

        } else if (clickedType == 1) {
            // Gallery image at half size; the full-size decode is recycled in finally once the
            // scaled copy exists. A missing file makes decodeFile return null and getWidth throw;
            // the catch absorbs that and the previous preview stays.
            Bitmap libraryBitmap = null;
            try {
                libraryBitmap = BitmapFactory.decodeFile(imagePath);
                previewBitmap = Bitmap.createScaledBitmap(libraryBitmap, Math.round(libraryBitmap.getWidth() * 0.5f),
                        Math.round(libraryBitmap.getHeight() * 0.5f), true);
                setKeyTextColor(fontColor);
                    refreshPreview();
            } catch (OutOfMemoryError | Exception e) {
                e.printStackTrace();
            } finally {
                if (libraryBitmap != null) {
                    libraryBitmap.recycle();
                }
            }
            currentThemeRes = 0;

        } else if (clickedType == 2) {
            // Solid color: a blank bitmap the size of the first theme, scaled to 30 percent, gets
            // the first theme drawn on it and then a rectangle of the saved color at the full
            // unscaled size, which covers the whole scaled canvas.
            Bitmap backgroundBitmap = null, keyboardBitmap = null;
            try {
                keyboardBitmap = BitmapFactory.decodeResource(getResources(), AppConstants.THEME_BACKGROUNDS[0]);
                int width = keyboardBitmap.getWidth();
                int height = keyboardBitmap.getHeight();
                backgroundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                previewBitmap = Bitmap.createScaledBitmap(backgroundBitmap, Math.round(backgroundBitmap.getWidth() * 0.3f),
                        Math.round(backgroundBitmap.getHeight() * 0.3f), true);
                Canvas canvas = new Canvas(previewBitmap);
                canvas.drawBitmap(keyboardBitmap, 0, 0, null);
                Paint paint = new Paint();
                paint.setColor(keyboardBgColor);
                canvas.drawRect(0, 0, width, height, paint);
                setKeyTextColor(fontColor);
                    refreshPreview();
                currentThemeRes = 0;
            } catch (OutOfMemoryError | Exception e) {
                e.printStackTrace();
            } finally {
                if (backgroundBitmap != null) {
                    backgroundBitmap.recycle();
                }
            }
        } else if (clickedType == 3) {
            // Category background: positions below the Animal count are bundled ids looked up in
            // the category whose name matches; other positions use the downloaded file at
            // bg_image_path at half size. If no name matches, bitmaps stays empty and indexing it
            // throws, which the catch absorbs.
            Bitmap bitmap = null;
            int[] bitmaps = {};
            try {
                if (bgsPosition < AppConstants.ANIMAL_BACKGROUNDS.length) {
                    for (int k = 0; k < AppConstants.CATEGORY_NAMES.length; k++) {
                        // No break, so when several names match, the last match wins.
                        if (categoryName.equals(AppConstants.CATEGORY_NAMES[k])) {
                            bitmaps = AppConstants.getCategoryBackgrounds(k);
                        }
                    }
                    bitmap = BitmapFactory.decodeResource(getResources(), bitmaps[bgsPosition]);
                    scaledWidth = Math.round(bitmap.getWidth() * 0.3f);
                    scaledHeight = Math.round(bitmap.getHeight() * 0.3f);
                } else {
                    bitmap = BitmapFactory.decodeFile(savedBgImagePath);
                    scaledWidth = Math.round(bitmap.getWidth() * 0.5f);
                    scaledHeight = Math.round(bitmap.getHeight() * 0.5f);
                }
                previewBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
                setKeyTextColor(fontColor);
                    refreshPreview();
            } catch (OutOfMemoryError | Exception e) {
                e.printStackTrace();
            } finally {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            currentThemeRes = 0;

        } else if (clickedType == 4) {

            // Theme with key style: built the same way as kind 0.
            Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), AppConstants.THEME_BACKGROUNDS[themeIndex]);
            scaledWidth = Math.round(bitmap1.getWidth() * 0.3f);
            scaledHeight = Math.round(bitmap1.getHeight() * 0.3f);
            setKeyBackground(buttonStylePos);
            previewBitmap = Bitmap.createScaledBitmap(bitmap1, scaledWidth, scaledHeight, true);
            setKeyTextColor(fontColor);
            refreshPreview();
            currentThemeRes = AppConstants.THEME_BACKGROUNDS[themeIndex];

        } else if (clickedType == 5) {

            Bitmap bitmap1 = null;
            // Category background whose source is recorded in image_type: "offline" means the
            // saved drawable id in image; anything else means the downloaded file, at half size.
            if (source.equals("offline")) {
                bitmap1 = BitmapFactory.decodeResource(getResources(), savedImageRes);
                scaledWidth = Math.round(bitmap1.getWidth() * 0.3f);
                scaledHeight = Math.round(bitmap1.getHeight() * 0.3f);
            } else {
                bitmap1 = BitmapFactory.decodeFile(savedBgImagePath);
                scaledWidth = Math.round(bitmap1.getWidth() * 0.5f);
                scaledHeight = Math.round(bitmap1.getHeight() * 0.5f);
            }
                previewBitmap = Bitmap.createScaledBitmap(bitmap1, scaledWidth, scaledHeight, true);
                setKeyTextColor(fontColor);
                setKeyBackground(buttonStylePos);
                refreshPreview();
            currentThemeRes = 0;
        }
    }

    public ChangeListener getListener() {
        return listener;
    }

    // Finds the list position of the current theme resource, falling back to the button style position.
    public int getThemePosition() {
        int index = 0;
        for (int i = 0; i < AppConstants.THEME_BACKGROUNDS.length; i++) {
            // Appends every theme id in order on each call. The index loop below reads only the
            // first THEME_BACKGROUNDS.length entries, which hold them in order. contains boxes
            // currentThemeRes to Integer, so values are compared, not references.
            themeResIds.add(Integer.valueOf(AppConstants.THEME_BACKGROUNDS[i]));
        }
        // The last index holding currentThemeRes wins. Without a match, the button style position
        // is used, and themeKey is cleared only when that position is past the last theme.
        if (themeResIds.contains(currentThemeRes)) {
            for (; index < AppConstants.THEME_BACKGROUNDS.length; index++) {
                if (themeResIds.get(index).equals(currentThemeRes)) {
                    selectedThemePos = index;
                }
            }
            themeKey = "theme";
        } else if (buttonStylePos < AppConstants.THEME_BACKGROUNDS.length) {
            themeKey = "theme";
            selectedThemePos = buttonStylePos;
        } else {
            themeKey = null;
        }
        // In the last branch selectedThemePos is left unchanged, so the previous selection is
        // returned.
        return selectedThemePos;
    }

    /**
     * Reads the JSON list stored under the current category name. With no stored value Gson
     * returns null, so savedIds becomes null rather than an empty list.
     */
    public void loadSavedIds() {
        Gson gson = new Gson();
        String json = prefs.getString(categoryName, null);
        Type type = new TypeToken<ArrayList<Integer>>() {
        }.getType();
        savedIds = gson.fromJson(json, type);
    }

    /**
     * Refresh hook read through getListener by onClick and the zoom-in listener.
     */
    public interface ChangeListener {
        void onRefresh();
    }

    public interface ActionCallback {
        void onActionPerformed();
    }

    /**
     * Records a pick from the background pager. It marks the pick as a category background
     * (lastSelectionType 2) and stores the position in both selectedPos and bgsPosition. It also
     * writes selected_pos, selected_category and image_type at once, before any save. Then it
     * reloads the category's items and shows the one at adapterPos.
     */
    public void selectBackground(int adapterPos, int[] backgroundsArray, String catName) {
        currentThemeRes = 0;
        lastSelectionType = 2;
        selectedPos = adapterPos;
        bgsPosition = adapterPos;
        shouldRefresh = false;
        isDirty = false;
        prefsEditor.putInt("selected_pos", adapterPos).apply();
        prefsEditor.putString("selected_category", catName).apply();
        // Below the Animal count the pick is a bundled drawable taken from the passed array;
        // otherwise it is a downloaded file, and imageResId keeps its previous value.
        if (adapterPos < AppConstants.ANIMAL_BACKGROUNDS.length) {
            imageResId = backgroundsArray[adapterPos];
            prefsEditor.putString("image_type", "offline").apply();
        } else {
            prefsEditor.putString("image_type", "online").apply();
        }
        categoryName = catName;

        File categoryDir = getCategoryDir(catName);
        if (categoryDir.isDirectory()) {
            imageFiles = categoryDir.listFiles();
        }

        // A new list is needed: the field is null until the first pick, and loadBackgroundItems
        // starts by clearing it.
        backgroundItems = new ArrayList<>();
        loadBackgroundItems(catName);
        applyButtonStyle(adapterPos);
    }

    /**
     * Maps a category name to its download directory constant and stores the result in the
     * categoryDir field. An unknown name returns whatever that field already held, which is null
     * before any match.
     */
    public File getCategoryDir(final String categoryName) {
        switch (categoryName) {
            case "Animal":
                categoryDir = new File(AppConstants.ANIMAL_DIR);
                break;
            case "Skull":
                categoryDir = new File(AppConstants.SKULL_DIR);
                break;
            case "Pink":
                categoryDir = new File(AppConstants.PINK_DIR);
                break;
            case "Glitter":
                categoryDir = new File(AppConstants.GLITTER_DIR);
                break;
            case "Nature":
                categoryDir = new File(AppConstants.NATURE_DIR);
                break;
            case "Flower":
                categoryDir = new File(AppConstants.FLOWER_DIR);
                break;
            case "Fruits":
                categoryDir = new File(AppConstants.FRUITS_DIR);
                break;
            case "Birds":
                categoryDir = new File(AppConstants.BIRDS_DIR);
                break;
            case "Car":
                categoryDir = new File(AppConstants.CAR_DIR);
                break;
            case "Night":
                categoryDir = new File(AppConstants.NIGHT_DIR);
                break;
            default:
                break;
        }
        return categoryDir;
    }

    /**
     * Shows the background item at position. A bundled drawable is decoded from resources; a file
     * is decoded from its path, which is also written to bg_image_path at once. Both are scaled to
     * 30 percent, and when decoding yields null the preview is left alone. position indexes
     * backgroundItems as filled by loadBackgroundItems.
     */
    private void applyButtonStyle(int position) {
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        BackgroundItem item = backgroundItems.get(position);
        Bitmap bitmap = null;
        if (item.isResource())
            bitmap = BitmapFactory.decodeResource(getResources(), item.getResourceId());
        else
            try {
                bitmap = BitmapFactory.decodeFile(item.getPath());
                bgImagePath = item.getPath();
                prefsEditor.putString("bg_image_path", item.getPath()).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        if (bitmap != null) {
            scaledWidth = Math.round(bitmap.getWidth() * 0.3f);
            scaledHeight = Math.round(bitmap.getHeight() * 0.3f);
            previewBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
                refreshPreview();
        }
        previewLayout.invalidate();
        System.gc();
    }

    /**
     * First tells LatinIME's static callback, when one is set, that an action was performed. Then
     * it shows a full-width dialog with a snapshot of the preview layout at half size, so a
     * 1080x600 preview becomes a 540x300 image.
     */
    private void showDoneDialog() {
        if (LatinIME.actionCallback != null)
            LatinIME.actionCallback.onActionPerformed();
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setBackgroundDrawableResource(R.color.Transparent);
        }
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.done_dialog, null);
        TextView doneDialogTextView = (TextView) dialogLayout.findViewById(R.id.done_dialog_text);
        ImageView selectedImageView = (ImageView) dialogLayout.findViewById(R.id.selected_keyboard_image);
        Typeface tyFace = Typeface.createFromAsset(getAssets(), "fonts_new/Montserrat-Regular.ttf");
        doneDialogTextView.setTypeface(tyFace);
        dialog.setContentView(dialogLayout);
        Bitmap bitmap = createViewBitmap(previewLayout);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth / 2, bitmapHeight / 2, true);
        selectedImageView.setImageBitmap(bitmap);
        dialog.show();
    }

    /**
     * Theme pick: sets lastSelectionType to 1 and resets fontColorChanged so the theme's default
     * text color applies. ButtonStyleAdapter's selection is moved to the same position as the
     * theme. The preview bitmap is rebuilt at 30 percent before the slide animation reveals it.
     */
    @Override
    public void onThemeSelected(int position) {
        lastSelectionType = 1;
        fontColorChanged = 0;
        shouldRefresh = false;
        themeIndex = position;
        currentThemeRes = AppConstants.THEME_BACKGROUNDS[themeIndex];
        ButtonStyleAdapter.selectedPosition = position;
        buttonsAdapter.notifyDataSetChanged();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), AppConstants.THEME_BACKGROUNDS[position]);
        scaledWidth = Math.round(bitmap.getWidth() * 0.3f);
        scaledHeight = Math.round(bitmap.getHeight() * 0.3f);
        previewBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            animateBackgroundChange(position);
        themesAdapter.notifyDataSetChanged();
    }

    /**
     * Slides the preview out. 180 ms after the slide starts, it refreshes the image, zooms it back
     * in, and applies the key style at position with the bar's alpha. Unless the user is dragging
     * the color bar, it also applies the theme's default text color. The listener is attached
     * right after startAnimation, and the start callback fires when the view next draws, so it is
     * in place in time.
     */
    public void animateBackgroundChange(int position) {
        previewLayout.startAnimation(pageSlideAnimation);
        pageSlideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshPreview();
                        previewLayout.startAnimation(keyboardPreviewZoomInAnimation);
                        setKeyBackground(position);
                        setKeyAlpha(transparencySeekBar.getProgress());
                        if (!fontColorDragging) {
                            applyFontColor(position);
                        }
                    }
                }, 180);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Re-reads the blur radius from the bar each time. A positive radius shows a blurred copy of
     * previewBitmap, and 0 shows a plain mutable copy; previewBitmap itself is not changed here.
     */
    public void refreshPreview() {
        blurValue = blurSeekBar.getProgress();
        if (blurValue > 0) {
            blurredBitmap = blurBitmap(previewBitmap, blurValue);
        } else {
            blurredBitmap = previewBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        if (blurredBitmap != null) {
            bgPreviewImage.setImageBitmap(blurredBitmap);
            bgPreviewImage.invalidate();
        }
    }

    // Stack blur of the RGB channels, horizontal pass then vertical pass; alpha is kept.
    public Bitmap blurBitmap(Bitmap originalBitmap, int radius) {
        Bitmap bitmap = null;
        try {
            // Works on a mutable copy so previewBitmap is left untouched; a radius below 1 returns
            // null.
            bitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
            if (radius < 1) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int pixelCount = width * height;
            int[] pixels = new int[pixelCount];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            int widthMax = width - 1;
            int heightMax = height - 1;
            // The window spans 2r+1 pixels. divSum is ((div+1)/2) squared, which equals (r+1)
            // squared, the total of the triangle weights 1..r+1..1. Example: r=2 gives weights
            // 1,2,3,2,1, which sum to 9.
            int div = radius + radius + 1;
            int[] red = new int[pixelCount];
            int[] green = new int[pixelCount];
            int[] blue = new int[pixelCount];
            int[] vmin = new int[Math.max(width, height)];
            int divSum = div + 1 >> 1;
            divSum *= divSum;
            // Division by divSum through a lookup table. The largest weighted channel sum is
            // 255*divSum, which stays below the table length of 256*divSum.
            int[] dv = new int[256 * divSum];
            for (int i = 0; i < dv.length; i++) {
                dv[i] = i / divSum;
            }
            // Ring buffer of the RGB values currently in the window, indexed through stackPointer.
            int[][] stack = new int[div][3];
            int r1 = radius + 1;
            int yi = 0;
            int yw = 0;
            for (int y = 0; y < height; y++) {
                int rSum = 0, gSum = 0, bSum = 0;
                int rInSum = 0, gInSum = 0, bInSum = 0;
                int rOutSum = 0, gOutSum = 0, bOutSum = 0;
                // Primes the window for x = 0. Indexes left of the row clamp to pixel 0 and those
                // past the end to the last pixel. Each pixel is weighted r1-|i|; the out sums
                // collect the left half with the center, the in sums the right half.
                for (int i = -radius; i <= radius; i++) {
                    int pixel = pixels[yi + Math.min(widthMax, Math.max(i, 0))];
                    int[] entry = stack[i + radius];
                    entry[0] = (pixel & 0xff0000) >> 16;
                    entry[1] = (pixel & 0xff00) >> 8;
                    entry[2] = pixel & 0xff;
                    int weight = r1 - Math.abs(i);
                    rSum += entry[0] * weight;
                    gSum += entry[1] * weight;
                    bSum += entry[2] * weight;
                    if (i > 0) {
                        rInSum += entry[0];
                        gInSum += entry[1];
                        bInSum += entry[2];
                    } else {
                        rOutSum += entry[0];
                        gOutSum += entry[1];
                        bOutSum += entry[2];
                    }
                }
                int stackPointer = radius;
                // Slides the window one pixel right per step. It stores the average, drops the
                // left half's sum, and reuses the oldest slot for the pixel entering at the right.
                // It then moves the new center from the in sums to the out sums.
                for (int x = 0; x < width; x++) {
                    red[yi] = dv[rSum];
                    green[yi] = dv[gSum];
                    blue[yi] = dv[bSum];
                    rSum -= rOutSum;
                    gSum -= gOutSum;
                    bSum -= bOutSum;
                    // Oldest slot, at stackPointer minus r; adding div keeps the modulo
                    // non-negative. Example: r=2, div 5, stackPointer 2 gives slot 0.
                    int[] entry = stack[(stackPointer - radius + div) % div];
                    rOutSum -= entry[0];
                    gOutSum -= entry[1];
                    bOutSum -= entry[2];
                    // Column of the entering pixel, x+r+1 clamped to the last column; computed on
                    // the first row and reused for every row.
                    if (y == 0) {
                        vmin[x] = Math.min(x + radius + 1, widthMax);
                    }
                    int pixel = pixels[yw + vmin[x]];
                    entry[0] = (pixel & 0xff0000) >> 16;
                    entry[1] = (pixel & 0xff00) >> 8;
                    entry[2] = pixel & 0xff;
                    rInSum += entry[0];
                    gInSum += entry[1];
                    bInSum += entry[2];
                    rSum += rInSum;
                    gSum += gInSum;
                    bSum += bInSum;
                    stackPointer = (stackPointer + 1) % div;
                    // stackPointer is already below div, so this selects the new center slot.
                    entry = stack[stackPointer % div];
                    rOutSum += entry[0];
                    gOutSum += entry[1];
                    bOutSum += entry[2];
                    rInSum -= entry[0];
                    gInSum -= entry[1];
                    bInSum -= entry[2];
                    yi++;
                }
                yw += width;
            }
            // Vertical pass over the horizontally blurred channels, using the same scheme down
            // each column and writing the results back into pixels.
            for (int x = 0; x < width; x++) {
                int rSum = 0, gSum = 0, bSum = 0;
                int rInSum = 0, gInSum = 0, bInSum = 0;
                int rOutSum = 0, gOutSum = 0, bOutSum = 0;
                // yp starts r rows above the top; Math.max clamps those rows to row 0.
                int yp = -radius * width;
                for (int i = -radius; i <= radius; i++) {
                    int p = Math.max(0, yp) + x;
                    int[] entry = stack[i + radius];
                    entry[0] = red[p];
                    entry[1] = green[p];
                    entry[2] = blue[p];
                    int weight = r1 - Math.abs(i);
                    rSum += red[p] * weight;
                    gSum += green[p] * weight;
                    bSum += blue[p] * weight;
                    if (i > 0) {
                        rInSum += entry[0];
                        gInSum += entry[1];
                        bInSum += entry[2];
                    } else {
                        rOutSum += entry[0];
                        gOutSum += entry[1];
                        bOutSum += entry[2];
                    }
                    // Keeps yp from moving past the last row when the image is shorter than the
                    // window. Example: with height 3 and radius 5, yp advances only while i is
                    // below 2, so every entry from i=2 on reads row 2.
                    if (i < heightMax) {
                        yp += width;
                    }
                }
                int pixelIndex = x;
                int stackPointer = radius;
                for (int y = 0; y < height; y++) {
                    // Keeps the pixel's own alpha bits and replaces red, green and blue with the
                    // averages.
                    pixels[pixelIndex] = pixels[pixelIndex] & ~0xffffff | dv[rSum] << 16 | dv[gSum] << 8 | dv[bSum];
                    rSum -= rOutSum;
                    gSum -= gOutSum;
                    bSum -= bOutSum;
                    int[] entry = stack[(stackPointer - radius + div) % div];
                    rOutSum -= entry[0];
                    gOutSum -= entry[1];
                    bOutSum -= entry[2];
                    if (x == 0) {
                        // Row offset of the entering pixel, y+r+1 clamped to the last row;
                        // computed during the first column and reused for the others.
                        vmin[y] = Math.min(y + r1, heightMax) * width;
                    }
                    int p = vmin[y] + x;
                    entry[0] = red[p];
                    entry[1] = green[p];
                    entry[2] = blue[p];
                    rInSum += entry[0];
                    gInSum += entry[1];
                    bInSum += entry[2];
                    rSum += rInSum;
                    gSum += gInSum;
                    bSum += bInSum;
                    stackPointer = (stackPointer + 1) % div;
                    entry = stack[stackPointer];
                    rOutSum += entry[0];
                    gOutSum += entry[1];
                    bOutSum += entry[2];
                    rInSum -= entry[0];
                    gInSum -= entry[1];
                    bInSum -= entry[2];
                    pixelIndex += width;
                }
            }
            // Writes the result into the copy, then recycles the previously shown blurred bitmap
            // before refreshPreview replaces it. On an exception the copy is returned as far as it
            // got, possibly unblurred.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (blurredBitmap != null) {
                blurredBitmap.recycle();
                blurredBitmap = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Alpha is re-applied from the bar because the newly installed drawables do not carry the
     * alpha set on the previous, mutated ones.
     */
    @Override
    public void onButtonStyleSelected(int position) {
        setKeyBackground(position);
        setKeyAlpha(transparencySeekBar.getProgress());
        shouldRefresh = false;
        buttonsAdapter.notifyDataSetChanged();
    }

    /**
     * Marks unsaved edits and redraws the font grid so its selection follows.
     */
    @Override
    public void onFontSelected(int position) {
        applyFont(position);
        fontIndex = position;
        shouldRefresh = false;
        fontsAdapter.notifyDataSetChanged();
    }

    /**
     * Default text color for a theme index. Among 0 to 15, indexes 3, 4, 6, 8, 10 and 13 get black
     * with bar position 0 and the rest get white with 2000; above 15 the saved font_color is used
     * and the bar position is kept. Example: index 4 gives black and 0, index 5 gives white and
     * 2000.
     */
    public void applyFontColor(int backgroundIndex) {
        if (backgroundIndex <= 15) {
            if (backgroundIndex == 3 || backgroundIndex == 4 || backgroundIndex == 6 ||
                    backgroundIndex == 8 || backgroundIndex == 10 || backgroundIndex == 13) {
                fontColor = Color.BLACK;
                fontColorProgress = 0;
            } else {
                fontColor = Color.WHITE;
                fontColorProgress = 2000;
            }
        } else {
            fontColor = prefs.getInt("font_color", Color.parseColor("#ffffff"));
        }
        fontColorSeekBar.setProgress(fontColorProgress);
        setKeyTextColor(fontColor);
    }

    /**
     * Persists the current look, branching on lastSelectionType. With 0, nothing was picked this
     * session and the current state is re-saved according to clickedType. With 1 a theme is saved,
     * and with 2 a pager background is saved as clicked 3. With 3 a cropped image is saved as
     * clicked 1 or a color as clicked 2. Keys common to every case are written at the end, and the
     * preview is refreshed along the way.
     */
    public void saveSettings() {
        shouldRefresh = true;

        // Reloaded because applyButtonStyle may have written a new path since onCreate.
        savedBgImagePath = prefs.getString("bg_image_path", null);
        if (lastSelectionType == 0) {
            // Nothing new picked and a theme is saved: store the theme again with its drawable id.
            if (clickedType == 0) {

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), AppConstants.THEME_BACKGROUNDS[themeIndex]);
                prefsEditor.putInt("themes_keyboard", themeIndex).apply();
                prefsEditor.putInt("clicked", 0).apply();
                prefsEditor.putString("Name_of_category", "Themes").apply();
                scaledWidth = Math.round(bitmap.getWidth() * 0.3f);
                scaledHeight = Math.round(bitmap.getHeight() * 0.3f);
                previewBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
                imageResId = AppConstants.THEME_BACKGROUNDS[themeIndex];
                prefsEditor.putInt("image", imageResId).apply();
                setKeyBackground(buttonStylePos);

            } else if (clickedType == 1) {

                // Gallery image: the path goes under imagepath and the category name becomes
                // "Path".
                prefsEditor.putString("imagepath", imagePath).apply();
                prefsEditor.putInt("clicked", 1).apply();
                prefsEditor.putString("Name_of_category", "Path").apply();
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                prefsEditor.putString("imagepath", imagePath).apply();
                scaledWidth = Math.round(bitmap.getWidth() * 0.3f);
                scaledHeight = Math.round(bitmap.getHeight() * 0.3f);
                previewBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
                setKeyBackground(buttonStylePos);

            } else if (clickedType == 2) {

                // Solid color, built like restorePreferences kind 2 but on keyboard1's size and
                // with keyBgColorPref.
                Bitmap bitmap1, bitmap2 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.keyboard1);
                int width = bitmap2.getWidth();
                int height = bitmap2.getHeight();
                bitmap1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                previewBitmap = Bitmap.createScaledBitmap(bitmap1, Math.round(bitmap1.getWidth() * 0.3f),
                        Math.round(bitmap1.getHeight() * 0.3f), true);
                Canvas canvas = new Canvas(previewBitmap);
                canvas.drawBitmap(bitmap1, 0, 0, null);
                Paint paint = new Paint();
                paint.setColor(keyBgColorPref);
                canvas.drawRect(0, 0, width, height, paint);
                prefsEditor.putInt("keybg_color", keyBgColorPref).apply();
                prefsEditor.putInt("clicked", 2).apply();
                prefsEditor.putString("Name_of_category", "Path").apply();
                setKeyBackground(buttonStylePos);
            } else if (clickedType == 3) {
                // Category background: a bundled id by position below the Animal count, otherwise
                // the file at bg_image_path; position, category and clicked 3 are stored.
                int[] bitmaps = {};
                Bitmap originalBitmap;
                if (bgsPosition < AppConstants.ANIMAL_BACKGROUNDS.length) {
                    for (int k = 0; k < AppConstants.CATEGORY_NAMES.length; k++) {
                        if (categoryName.equals(AppConstants.CATEGORY_NAMES[k])) {
                            bitmaps = AppConstants.getCategoryBackgrounds(k);
                        }
                    }
                    imageResId = bitmaps[bgsPosition];
                    originalBitmap = BitmapFactory.decodeResource(getResources(), bitmaps[bgsPosition]);
                    scaledWidth = Math.round(originalBitmap.getWidth() * 0.3f);
                    scaledHeight = Math.round(originalBitmap.getHeight() * 0.3f);
                } else {
                    originalBitmap = BitmapFactory.decodeFile(savedBgImagePath);
                    scaledWidth = Math.round(originalBitmap.getWidth() * 0.5f);
                    scaledHeight = Math.round(originalBitmap.getHeight() * 0.5f);
                }
                previewBitmap = Bitmap.createScaledBitmap(originalBitmap, scaledWidth, scaledHeight, true);
                prefsEditor.putString("Name_of_category", categoryName).apply();
                prefsEditor.putString("selected_category", categoryName).apply();
                prefsEditor.putInt("bgs_position", bgsPosition).apply();
                prefsEditor.putInt("clicked", 3).apply();
                prefsEditor.putInt("image", imageResId).apply();
                setKeyBackground(buttonStylePos);
            } else if (clickedType == 4) {

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), AppConstants.THEME_BACKGROUNDS[themeIndex]);
                scaledWidth = Math.round(bitmap.getWidth() * 0.3f);
                scaledHeight = Math.round(bitmap.getHeight() * 0.3f);
                setKeyBackground(buttonStylePos);
                previewBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);

                // Theme with key style: a user-dragged color is kept, otherwise applyFontColor
                // supplies the theme's default.
                if (fontColorChanged == 1) {
                    setKeyTextColor(fontColor);
                } else {
                    applyFontColor(themeIndex);
                }

                refreshPreview();
                imageResId = AppConstants.THEME_BACKGROUNDS[themeIndex];
                prefsEditor.putString("Name_of_category", categoryName).apply();
                prefsEditor.putInt("themes_keyboard", themeIndex).apply();
                prefsEditor.putInt("button_styles_position", buttonStylePos).apply();
                prefsEditor.putInt("clicked", 4).apply();
                prefsEditor.putInt("image", imageResId).apply();
            } else if (clickedType == 5) {
                // Category background with source: stores position, category, clicked 5 and the
                // style position.
                int[] bitmaps = {};
                if (bgsPosition < AppConstants.ANIMAL_BACKGROUNDS.length) {
                    for (int k = 0; k < AppConstants.CATEGORY_NAMES.length; k++) {
                        if (categoryName.equals(AppConstants.CATEGORY_NAMES[k])) {
                            bitmaps = AppConstants.getCategoryBackgrounds(k);
                        }
                    }
                    imageResId = bitmaps[bgsPosition];
                }
                BitmapFactory.decodeResource(getResources(), bitmaps[bgsPosition]);
                prefsEditor.putString("Name_of_category", categoryName).apply();
                prefsEditor.putString("selected_category", categoryName).apply();
                prefsEditor.putInt("bgs_position", bgsPosition).apply();
                prefsEditor.putInt("clicked", 5).apply();
                prefsEditor.putInt("image", imageResId).apply();
                setKeyBackground(buttonStylePos);
                prefsEditor.putInt("button_styles_position", buttonStylePos).apply();
            }
            // Common to every clickedType in this branch.
            prefsEditor.putInt("transparency", transparency).apply();
            prefsEditor.putInt("font_color", fontColor).apply();
            prefsEditor.putInt("blur_value", blurSeekBar.getProgress()).apply();
                refreshPreview();
        } else if (lastSelectionType == 1) {
            // Theme picked: stored as clicked 0, so restorePreferences takes the theme path next
            // time.
            lastSource = null;
            prefsEditor.putString("Name_of_category", "Themes").apply();
            prefsEditor.putInt("theme_pos", themeIndex).apply();
            prefsEditor.putInt("themes_keyboard", themeIndex).apply();
            prefsEditor.putInt("clicked", 0).apply();
            prefsEditor.putInt("transparency", transparency).apply();
            prefsEditor.putInt("font_color", fontColor).apply();
            prefsEditor.putInt("blur_value", blurSeekBar.getProgress()).apply();
            imageResId = AppConstants.THEME_BACKGROUNDS[themeIndex];
                refreshPreview();
            setKeyBackground(buttonStylePos);
        } else if (lastSelectionType == 2) {
            // Pager background picked: stored as clicked 3; imageResId is updated only for bundled
            // positions.
            lastSource = "clicked";
            int[] bitmaps = {};
            prefsEditor.putInt("theme_pos", selectedPos).apply();
            prefsEditor.putString("Name_of_category", categoryName).apply();
            prefsEditor.putString("selected_category", categoryName).apply();
            prefsEditor.putInt("bgs_position", bgsPosition).apply();
            prefsEditor.putInt("clicked", 3).apply();
            prefsEditor.putInt("transparency", transparency).apply();
            prefsEditor.putInt("font_color", fontColor).apply();
            prefsEditor.putInt("blur_value", blurSeekBar.getProgress()).apply();
                refreshPreview();
            if (bgsPosition < AppConstants.ANIMAL_BACKGROUNDS.length) {
                for (int n = 0; n < AppConstants.CATEGORY_NAMES.length; n++) {
                    if (categoryName.equals(AppConstants.CATEGORY_NAMES[n])) {
                        bitmaps = AppConstants.getCategoryBackgrounds(n);
                    }
                }
                imageResId = bitmaps[bgsPosition];
            }
            setKeyBackground(buttonStylePos);

        } else if (lastSelectionType == 3) {
            // Cropped image or color: fromCrop decides which of the two is stored.
            lastSource = "clicked";
            if (fromCrop) {
                prefsEditor.putString("imagepath", cropImagePath).apply();
                prefsEditor.putInt("clicked", 1).apply();
            } else {
                prefsEditor.putInt("clicked", 2).apply();
                prefsEditor.putInt("keybg_color", keyBgColorPref).apply();
            }
            prefsEditor.putString("Name_of_category", "Path").apply();
            prefsEditor.putInt("transparency", transparency).apply();
            prefsEditor.putInt("font_color", fontColor).apply();
            prefsEditor.putInt("blur_value", blurSeekBar.getProgress()).apply();
            refreshPreview();
            setKeyBackground(buttonStylePos);
        }
        // Both spellings of the font bar key are written; onCreate and restorePreferences read
        // valueSeektext.
        prefsEditor.putInt("button_styles_position", buttonStylePos).apply();
        prefsEditor.putInt("valueseektext", fontColorProgress).apply();
        // image is written again with imageResId after any value a branch wrote, so it ends as
        // imageResId in every case.
        prefsEditor.putInt("image", imageResId).apply();
        prefsEditor.putInt("valueSeektext", fontColorProgress).apply();
        prefsEditor.putInt("numstyles", fontIndex).apply();
        // currentThemeRes is 0 unless the background is a theme.
        prefsEditor.putInt("image_resource", currentThemeRes).apply();
        prefsEditor.putInt("font_color_changed", fontColorChanged).apply();
    }

    /**
     * Opens the crop screen on the temp file with scaling on and a 3:2 aspect; its result comes
     * back with request code 2.
     */
    private void startImageCrop() {
        Intent intent = new Intent(getApplicationContext(), CropImage.class);
        intent.putExtra("image-path", tempImageFile.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        startActivityForResult(intent, 2);
    }

    /**
     * Three results matter. Request 1 is a gallery pick and request 2 a finished crop. Any other
     * RESULT_OK, such as the input method screen's 1122, saves and shows the done dialog. Results
     * other than RESULT_OK do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                // The picked content is copied into the temp file before cropping, and both
                // streams close at the end of the block. A null intent or an unreadable Uri throws
                // and is caught, and the crop screen is not opened.
                try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                     FileOutputStream fileOutputStream = new
                        FileOutputStream(tempImageFile)) {
                    copyStream(inputStream, fileOutputStream);
                }
                startImageCrop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // The returned path only serves as a success check; the image itself is read from the
            // temp file path.
            if (data.getStringExtra("image-path") == null) {
                return;
            }
            // Marks a cropped pick, which saveSettings will store as clicked 1 with this path. The
            // full decode is scaled to half size and recycled in finally.
            cropImagePath = tempImageFile.getPath();
            fromCrop = true;
            lastSelectionType = 3;
            currentThemeRes = 0;
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeFile(cropImagePath);
                previewBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * 0.5f),
                        Math.round(bitmap.getHeight() * 0.5f), true);
                refreshPreview();
            } catch (OutOfMemoryError | Exception e) {
                e.printStackTrace();
            } finally {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        } else if (resultCode == RESULT_OK) {
            saveSettings();
            showDoneDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly only when there are no unsaved edits and no color drag is in progress;
        // otherwise it asks whether to save.
        if (shouldRefresh && !fontColorDragging) {
            finish();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onClick(View view) {
        // Any click counts as an unsaved edit, and the listener is told to refresh before the
        // button-specific handling.
        shouldRefresh = false;
        if (getListener() != null) {
            getListener().onRefresh();
        }
        switch (view.getId()) {
            case R.id.bgcolor_button:
                bgColorButton.startAnimation(clickBounceAnimation);
                // Opens the color picker starting from keyBgColorPref; cancelling changes nothing.
                new ColorPickerDialog(KeyboardPreviewActivity.this, keyBgColorPref, false, new ColorPickerDialog.OnColorPickerListener() {
                    @Override
                    public void onCancel(ColorPickerDialog colorPicker) {

                    }

                    @Override
                    public void onOk(ColorPickerDialog colorPicker, int color) {
                        // Builds a plain color preview: a blank bitmap the size of keyboard1,
                        // scaled to 30 percent, with keyboard1 drawn on it and then a rectangle of
                        // the chosen color over the whole area. lastSelectionType 3 with fromCrop
                        // false makes saveSettings store it as clicked 2.
                        keyBgColorPref = color;
                        Bitmap bitmap = null, keyboardBitmap = null;
                        try {
                            keyboardBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.keyboard1);
                            int width = keyboardBitmap.getWidth();
                            int height = keyboardBitmap.getHeight();
                            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            previewBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * 0.3f),
                                    Math.round(bitmap.getHeight() * 0.3f), true);
                            Canvas canvas = new Canvas(previewBitmap);
                            canvas.drawBitmap(keyboardBitmap, 0, 0, null);
                            Paint paint = new Paint();
                            paint.setColor(keyBgColorPref);
                            canvas.drawRect(0, 0, width, height, paint);
                            refreshPreview();
                            lastSelectionType = 3;
                            currentThemeRes = 0;
                            fromCrop = false;
                        } catch (OutOfMemoryError | Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        }

                    }
                }).show();
                break;
            case R.id.gallery_image_button:
                galleryButton.startAnimation(clickBounceAnimation);
                // Picks an image from external media; the result arrives with request code 1.
                Intent imageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(imageIntent, 1);
                break;
        }
    }

    /**
     * Asks whether to keep unsaved edits. The panel is sized to the full screen width and a third
     * of its height, centered, so a 1080x1920 screen gives 1080x640.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setBackgroundDrawableResource(R.color.Transparent);
        }
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.backpressed_dialog, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        Button saveChangesButton, cancelChangesButton;
        TextView dialogTextView;
        RelativeLayout.LayoutParams layoutParams;
        RelativeLayout totalLayout;

        saveChangesButton = (Button) dialogLayout.findViewById(R.id.save_changes);
        cancelChangesButton = (Button) dialogLayout.findViewById(R.id.cancel_changes);
        dialogTextView = (TextView) dialogLayout.findViewById(R.id.dialog_text);
        totalLayout = (RelativeLayout) dialogLayout.findViewById(R.id.total_layout);

        layoutParams = new RelativeLayout.LayoutParams(width, (height / 3));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        totalLayout.setLayoutParams(layoutParams);

        Typeface tyFace = Typeface.createFromAsset(getAssets(), "fonts_new/Montserrat-Regular.ttf");
        dialogTextView.setTypeface(tyFace);
        dialog.setContentView(dialogLayout);
        dialog.show();

        saveChangesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save runs the same keyboard checks as Done. When the keyboard is not enabled,
                // this branch only opens system settings and starts the one-second polling.
                if (!isKeyboardEnabled()) {
                    timer = new Timer();
                    timer.purge();
                    startActivity(new Intent("android.settings.INPUT_METHOD_SETTINGS"));
                    if (timerTask != null) {
                        timerTask.cancel();
                    }
                    timerTask = null;
                    timerTask = new InputMethodCheckTask(KeyboardPreviewActivity.this);
                    timer.scheduleAtFixedRate(timerTask, 1000, 1000);
                } else {
                    if (!isDefaultInputMethod()) {
                        saveSettings();
                        Intent intent = new Intent(getApplicationContext(), SettingInputMethodActivity.class);
                        startActivity(intent);
                    } else {
                        // Settings are saved whenever the keyboard is enabled. The activity
                        // finishes in every case.
                        saveSettings();
                    }
                }
                dialog.dismiss();
                finish();
            }
        });

        cancelChangesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Discards the session. lastSelectionType is static, so the 0 carries into the
                // next instance. selected_pos, which selectBackground writes at once, is reset to
                // the saved bgs_position.
                lastSelectionType = 0;
                prefsEditor.putInt("selected_pos", prefs.getInt("bgs_position", 0)).apply();
                dialog.dismiss();
                finish();
            }
        });
    }

}
