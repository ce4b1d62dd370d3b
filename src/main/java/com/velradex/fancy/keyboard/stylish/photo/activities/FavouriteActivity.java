/*
 * Builds a favourites screen with two card views, each holding a tabbed ViewPager. One shows
 * background pages per category and the other shows theme pages per theme kind, all read from
 * Gson-encoded JSON lists in the app's preferences. onCreate loads each category through
 * loadThemePrefs and loadDownloaded, which refill shared fields (favBgIds, themeList,
 * downloadedBgs, hasFavourites) on every call. Callers must therefore read those fields right
 * after the load for the key they care about. The page-change listener and CallbackForwarder later
 * use the same fields and pageCategories to show or hide emptyView.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.constants.AppConstants;
import com.velradex.fancy.keyboard.stylish.photo.fragments.FavouriteBgsFragment;
import com.velradex.fancy.keyboard.stylish.photo.fragments.FavouriteThemesFragment;
import com.velradex.fancy.keyboard.stylish.photo.tricore_text_files.BottomBar;

import app.keyboard.themes.ThemeCatalog;
import backgroundmodels.FavouriteItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The public card, emptyView and has* fields are read from outside, by CallbackForwarder, so their
 * names and visibility matter to that class.
 */
public class FavouriteActivity extends AppCompatActivity {

    /**
     * Loaded once in onCreate from R.anim.zoomin and R.anim.zoomout, and shared by every card
     * toggle.
     */
    private Animation zoomInAnimation, zoomOutAnimation;
    public CardView themesCardView, bgsCardView;
    public LinearLayout emptyView;
    private ArrayList<FavouriteItem> favBgIds = new ArrayList<>();
    private ArrayList<Object> themeList = new ArrayList<>();
    private Integer[] themeIdArray = new Integer[0];
    private SharedPreferences prefs;
    private final int tabBgCode = 33, tabThemeCode = 44;
    private boolean hasFavourites = false, themeSelected;
    // Read by CallbackForwarder.onTabSelected to show emptyView for an empty tab.
    public boolean hasBackgrounds, hasThemes;
    /**
     * Array copy of favBgIds, refreshed by loadThemePrefs only when a background key yields a
     * non-empty list.
     */
    private FavouriteItem[] favBgArray = new FavouriteItem[0];
    public ArrayList<Integer> favThemeIds = new ArrayList<>(), buttonStyleIds= new ArrayList<>(),selectedIndices = new ArrayList<>();
    public ArrayList<Object> downloadedBgs = new ArrayList<>();
    private FragmentPagerItemAdapter pagerAdapter;
    /**
     * Set to 1 as soon as any background page is added; onCreate turns it into hasBackgrounds.
     */
    private int pageCount = 0;
    private ViewPager bgsViewPager, themesViewPager;
    // Preference key (category) of each background page, in page order.
    private final ArrayList<String> pageCategories = new ArrayList<>();
    private Bundle fragmentArgs;
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences defaultPrefs;
    ArrayList bgIds = new ArrayList();
    ArrayList pendingList = new ArrayList();
    private int imageResource,themeIndex;
    private int bgIndex,buttonStylePosition,buttonStyleIndex;
    private boolean hasBgSelection = false,hasSelection;
    private boolean hasDownloadedBgs;

    // Toggles the given card and hides every other visible card.
    public void toggleCards(View view) {
        // Example: the themes card is tapped while invisible and the backgrounds card is visible,
        // so themes zooms in to VISIBLE and backgrounds zooms out to INVISIBLE. Tapping the
        // visible themes card again only hides it.
        View[] cards = {themesCardView, bgsCardView};
        for (View card : cards) {
            if (view == card) {
                if (card.getVisibility() == View.INVISIBLE) {
                    card.startAnimation(zoomInAnimation);
                    view.setVisibility(View.VISIBLE);
                } else {
                    card.startAnimation(zoomOutAnimation);
                    view.setVisibility(View.INVISIBLE);
                }
            } else if (card.getVisibility() == View.VISIBLE) {
                card.startAnimation(zoomOutAnimation);
                card.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Maps the bottom bar's tab ids to the internal codes 33 (backgrounds) and 44 (themes),
     * returning 0 for any other id.
     */
    private int tabToCode(int tabId) {
        switch (tabId) {
            case R.id.tab_bg:
                return tabBgCode;
            case R.id.tab_theme:
                return tabThemeCode;
            default:
                return 0;
        }
    }


    /**
     * A theme-kind key (ThemeCatalog.themeFolders) fills themeList. Any other key fills favBgIds and favBgArray. If the key is
     * absent, this returns false and leaves the lists and hasFavourites as they were. So after a
     * miss, favBgIds still holds the previous category's ids.
     */
    public boolean loadThemePrefs(String key) {
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        if (json != null){
            // Membership in ThemeCatalog.themeFolders picks the element type. Theme keys decode as
            // themes.FavouriteItem, and other keys decode as the imported
            // backgroundmodels.FavouriteItem.
            boolean themeKind = Arrays.asList(ThemeCatalog.themeFolders).contains(key);
            Type type = themeKind ? new TypeToken<ArrayList<themes.FavouriteItem>>() {}.getType() : new TypeToken<ArrayList<FavouriteItem>>() {}.getType();
            if (themeKind) {
                themeList = gson.fromJson(json, type);
                if (themeList.size() == 0)
                    hasFavourites = false;
                else
                    hasFavourites = true;
            }
            else {
                favBgIds = gson.fromJson(json, type);
                if (favBgIds.size() == 0)
                    hasFavourites = false;
                else {
                    favBgArray = favBgIds.toArray(new FavouriteItem[favBgIds.size()]);
                    hasFavourites = true;
                }
            }
            // The return value equals hasFavourites, so callers can use either the result or the
            // field.
            return hasFavourites;
        }
        return false;
    }

    public boolean loadDownloaded(String key) {
        boolean hasDownloads = false;
        Gson gson = new Gson();
        // Downloaded items live under the category key with "downloaded" appended, separate from
        // the favourites stored under the bare key.
        String json = prefs.getString(key + "downloaded" , null);
        // Gson returns null for a null JSON string, so an absent key leaves downloadedBgs null.
        // The json != null test below is checked first, which keeps size() from being called on
        // that null.
        downloadedBgs = gson.fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
        if (json != null && downloadedBgs.size() != 0)
            hasDownloads = true;
        else
            hasDownloads = false;
        return hasDownloads;
    }

    public boolean isImageInThemes() {
        // Copies every AppConstants.themeImages entry into bgIds, so index i of bgIds matches
        // index i of themeImages for this pass.
        for (int image =0; image<AppConstants.themeImages.length; image++)
            bgIds.add(AppConstants.themeImages[image]);

        for (int imageResource = 0; imageResource < AppConstants.themeImages.length; imageResource++) {
            // Compares against the imageResource field, not the loop counter of the same name.
            // bgIndex ends as the last matching position.
            if (bgIds.get(imageResource).equals(this.imageResource))
                bgIndex = imageResource;
        }

        // Here imageResource is the field again, so the result is whether that resource appears
        // anywhere in bgIds.
        if (bgIds.contains(imageResource))
            hasBgSelection = true;
        else
            hasBgSelection = false;
        return hasBgSelection;
    }

    public void loadFavThemes() {
        Gson gson = new Gson();
        // Favourite theme ids are a JSON integer list under "theme" in defaultPrefs.
        String json = defaultPrefs.getString("theme", null);
        Type type = new TypeToken<ArrayList<Integer>>() {}.getType();
        favThemeIds.clear();
        favThemeIds = gson.fromJson(json, type);
    }

    /**
     * The cleared list is then replaced by whatever gson.fromJson returns for the stored value.
     */
    public void loadButtonStyles(){
        Gson gson = new Gson();
        String json = defaultPrefs.getString("favourite_thems_buttonstyles", null);
        Type type = new TypeToken<ArrayList<Integer>>() {}.getType();
        buttonStyleIds.clear();
        buttonStyleIds = gson.fromJson(json, type);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before setContentView so the layout is inflated without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.favourite_layout);
        // The favourites lists are in the app's preferences file (AppPreferences.get).
        defaultPrefs = preferenceutils.AppPreferences.get(getApplicationContext());
        prefsEditor = defaultPrefs.edit();

        zoomInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoomin);
        zoomOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoomout);

        BottomBar bottomBar = (BottomBar) findViewById(R.id.favourites_options_Bar);
        themesCardView = (CardView) findViewById(R.id.themes_cardview);
        bgsCardView = (CardView) findViewById(R.id.bgs_cardview);
        emptyView = (LinearLayout) findViewById(R.id.no_images_layout);
        bgsViewPager = (ViewPager) findViewById(R.id.bgs_view_pager);
        themesViewPager = (ViewPager) findViewById(R.id.themes_fav_view_pager);

        // prefs comes from the same AppPreferences.get call as defaultPrefs, so both read one
        // preferences file.
        prefs = preferenceutils.AppPreferences.get(getApplicationContext());
        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);

        final FragmentPagerItems pagerItems = new FragmentPagerItems(this);
        // Each background category gets at most one page. Favourites take priority over downloads.
        // Example: a category with both stored gets a single page with fav_downloaded_bgs "no". A
        // category with neither hits continue and adds nothing.
        for (int i=0; i<AppConstants.categories.length; i++) {
            hasFavourites = loadThemePrefs(AppConstants.categories[i]);
            hasDownloadedBgs = loadDownloaded(AppConstants.categories[i]);

            if(hasFavourites){
                if(favBgIds.size() != 0) {
                    emptyView.setVisibility(View.INVISIBLE);
                    fragmentArgs = new Bundle();
                    // Any added page marks the screen as having backgrounds; the value is never
                    // reset to 0.
                    pageCount = 1;
                    // "no" marks a page built from favourites and "yes" (below) one built from
                    // downloads. category_name tells the fragment which preference key to read.
                    fragmentArgs.putString("fav_downloaded_bgs", "no");
                    fragmentArgs.putString("category_name", AppConstants.categories[i]);
                    pagerItems.add(FragmentPagerItem.of(getString(AppConstants.categoryTitles[i]), FavouriteBgsFragment.class, fragmentArgs));
                    // pageCategories grows in step with pagerItems, so a ViewPager position
                    // indexes the category of the same page.
                    pageCategories.add(AppConstants.categories[i]);
                }
                pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pagerItems);
            }
            else if(hasDownloadedBgs){
                if(downloadedBgs.size() != 0) {
                    emptyView.setVisibility(View.INVISIBLE);
                    fragmentArgs = new Bundle();
                    pageCount = 1;
                    fragmentArgs.putString("fav_downloaded_bgs", "yes");
                    fragmentArgs.putString("category_name", AppConstants.categories[i]);
                    pagerItems.add(FragmentPagerItem.of(getString(AppConstants.categoryTitles[i]), FavouriteBgsFragment.class, fragmentArgs));
                    pageCategories.add(AppConstants.categories[i]);
                }

                pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pagerItems);

            }
            else
                continue;
            bgsViewPager.setAdapter(pagerAdapter);
        }

        // Binds the tab strip to bgsViewPager after the loop so it sees the final adapter. If no
        // category qualified, the pager has no adapter.
        viewPagerTab.setViewPager(bgsViewPager);
        hasBackgrounds = pageCount == 1;

        // One theme page per kind (Default / Gradient / Neon) that has favourites; each page is a
        // FavouriteThemesFragment with its ThemeGridAdapter. This reuses loadThemePrefs and
        // overwrites hasFavourites with the themes result.
        SmartTabLayout themesTab = (SmartTabLayout) findViewById(R.id.themes_viewpagertab);
        final FragmentPagerItems themeItems = new FragmentPagerItems(this);
        for (int i = 0; i < ThemeCatalog.themeFolders.length; i++) {
            boolean themesLoaded = loadThemePrefs(ThemeCatalog.themeFolders[i]);
            if (themesLoaded && themeList.size() != 0) {
                emptyView.setVisibility(View.INVISIBLE);
                Bundle themeArgs = new Bundle();
                themeArgs.putString("category_name", ThemeCatalog.themeFolders[i]);
                // sub_category carries the index into ThemeCatalog.themeFolders and themeNames, so
                // the fragment can identify the theme kind.
                themeArgs.putInt("sub_category", i);
                themeItems.add(FragmentPagerItem.of(ThemeCatalog.themeNames[i], FavouriteThemesFragment.class, themeArgs));
            }
        }
        // Any added theme page marks hasThemes true; with none, the adapter below is still set,
        // just empty.
        hasThemes = themeItems.size() != 0;
        themesViewPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), themeItems));
        themesTab.setViewPager(themesViewPager);

        // The tabs toggle the cards and emptyView through CallbackForwarder.onTabSelected.
        bottomBar.setOnTabSelectListener(new CallbackForwarder(this));


        // Runs when the user moves between background pages, and re-decides emptyView from the
        // lists reloaded for that page.
        bgsViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Prefs are reloaded under the page's category key. On a key miss, the lists keep the
                // values from the previous load.
                loadThemePrefs(pageCategories.get(position));
                // loadDownloaded always overwrites downloadedBgs, setting it to null when the key
                // is absent, unlike loadThemePrefs.
                loadDownloaded(pageCategories.get(position));
                // Example: a favourites-only page gives favBgIds non-empty and downloadedBgs null.
                // The inner branch then hides emptyView based on favBgIds alone.
                if(downloadedBgs == null || favBgIds == null){
                    if(favBgIds != null){
                        if(favBgIds.size() < 1){
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        else{
                            emptyView.setVisibility(View.INVISIBLE);
                        }
                    }
                    else{
                        if(downloadedBgs != null){
                            if(downloadedBgs.size() < 1){
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            else{
                                emptyView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                }
                else if(favBgIds.size() < 1 && downloadedBgs.size() < 1) {
                    emptyView.setVisibility(View.VISIBLE);

                } else
                    emptyView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });



    }



    @Override
    protected void onResume() {
        // Nothing is reloaded on resume, so favourites changed elsewhere appear only after
        // onCreate runs again.
        super.onResume();
    }


}
