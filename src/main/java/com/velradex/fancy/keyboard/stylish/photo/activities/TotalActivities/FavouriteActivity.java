package com.velradex.fancy.keyboard.stylish.photo.Activities.TotalActivities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.c;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.google.a.e;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.adapters.AdapterTypes;
import com.velradex.fancy.keyboard.stylish.photo.adapters.ThemeAdapter;
import com.velradex.fancy.keyboard.stylish.photo.constants.AppConstants;
import com.velradex.fancy.keyboard.stylish.photo.pager.BgPagerAdapter;
import com.velradex.fancy.keyboard.stylish.photo.pager.PagerItem;
import com.velradex.fancy.keyboard.stylish.photo.pager.PagerItems;
import com.velradex.fancy.keyboard.stylish.photo.tricore_text_files.BottomBar;
import com.velradex.fancy.keyboard.stylish.photo.tricore_text_files.TabSelectListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FavouriteActivity extends c {

    private Animation zoomInAnimation, zoomOutAnimation;
    private CardView themesCard, bgsCard;
    public static LinearLayout noImagesLayout;
    private ArrayList<Integer> favBgIds = new ArrayList<>();
    private ArrayList<Object> themeList = new ArrayList<>();
    private Integer[] themeIdArray = new Integer[0];
    private SharedPreferences prefs;
    /**
     * These are compile-time constants so they can serve as case labels in the tab listener's
     * switch.
     */
    private final int tabBgCode = 33, tabThemeCode = 44;
    private boolean hasFavourites = false, themeSelected;
    private Integer[] favBgArray = new Integer[0];
    public ArrayList<Integer> favThemeIds = new ArrayList<>(), buttonStyleIds= new ArrayList<>(),selectedIndices = new ArrayList<>();
    public ArrayList<Object> downloadedBgs = new ArrayList<>();
    private ThemeAdapter themesAdapter;
    private BgPagerAdapter pagerAdapter;
    RecyclerView themesRecycler;
    private int pageCount = 0;
    private ViewPager bgsViewPager;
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
    private void toggleCard(View view) {
        View[] cards = {themesCard, bgsCard};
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
     * Maps a bottom-bar tab id to a code. Any other id gives 0, which reaches the listener's
     * default branch and toggles the themes card.
     */
    private int tabToCode(int position) {
        switch (position) {
            case R.id.tab_bg:
                return tabBgCode;
            case R.id.tab_theme:
                return tabThemeCode;
            default:
                return 0;
        }
    }


    /**
     * The key "Themes" fills themeList. Any other key fills favBgIds and favBgArray. If the key is
     * absent, this returns false and leaves the lists and hasFavourites as they were. So after a
     * miss, favBgIds still holds the previous category's ids.
     */
    public boolean loadThemePrefs(String key) {
        e gson = new e();
        String json = prefs.getString(key, null);
        if (json != null){
            Type type = new com.google.a.c.a<ArrayList<Integer>>() {}.b();
            if (key.equals("Themes")) {
                themeList = gson.a(json, type);
                if (themeList.size() == 0)
                    hasFavourites = false;
                else
                    hasFavourites = true;
            }
            else {
                favBgIds = gson.a(json, type);
                if (favBgIds.size() == 0)
                    hasFavourites = false;
                else {
                    favBgArray = favBgIds.toArray(new Integer[favBgIds.size()]);
                    hasFavourites = true;
                }
            }
            return hasFavourites;
        }
        return false;
    }

    /**
     * Reads the key with "downloaded" appended, so category "X" reads "Xdownloaded". It returns
     * true only when that key exists and its list is non-empty. downloadedBgs is reassigned on
     * every call.
     */
    public boolean loadDownloaded(String key) {
        boolean hasDownloads = false;
        e gson = new e();
        String json = prefs.getString(key + "downloaded" , null);
        downloadedBgs = gson.a(json, new com.google.a.c.a<ArrayList<String>>() {}.b());
        if (json != null && downloadedBgs.size() != 0)
            hasDownloads = true;
        else
            hasDownloads = false;
        return hasDownloads;
    }

    /**
     * Each call appends all theme images to bgIds again. bgIndex ends as the last matching
     * position among the first themeImages.length entries. The loop variable shadows the field, so
     * the field is reached through this.imageResource.
     */
    public boolean isImageInThemes() {
        for (int image =0; image<AppConstants.themeImages.length; image++)
            bgIds.add(AppConstants.themeImages[image]);

        for (int imageResource = 0; imageResource < AppConstants.themeImages.length; imageResource++) {
            if (bgIds.get(imageResource).equals(this.imageResource))
                bgIndex = imageResource;
        }

        // Outside the loop, imageResource is the field again.
        if (bgIds.contains(imageResource))
            hasBgSelection = true;
        else
            hasBgSelection = false;
        return hasBgSelection;
    }

    /**
     * The cleared list is then replaced by the deserialized one, which may be null. Callers
     * null-check it.
     */
    public void loadFavThemes() {
        e gson = new e();
        String json = defaultPrefs.getString("theme", null);
        Type type = new com.google.a.c.a<ArrayList<Integer>>() {}.b();
        favThemeIds.clear();
        favThemeIds = gson.a(json, type);
    }

    /**
     * The cleared list is then replaced by whatever gson.a returns for the stored value.
     */
    public void loadButtonStyles(){
        e gson = new e();
        String json = defaultPrefs.getString("favourite_thems_buttonstyles", null);
        Type type = new com.google.a.c.a<ArrayList<Integer>>() {}.b();
        buttonStyleIds.clear();
        buttonStyleIds = gson.a(json, type);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.favourite_layout);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = defaultPrefs.edit();

        zoomInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoomin);
        zoomOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoomout);

        BottomBar bb = (BottomBar) findViewById(R.id.favourites_options_Bar);
        themesCard = (CardView) findViewById(R.id.themes_cardview);
        bgsCard = (CardView) findViewById(R.id.bgs_cardview);
        noImagesLayout = (LinearLayout) findViewById(R.id.no_images_layout);
        bgsViewPager = (ViewPager) findViewById(R.id.bgs_view_pager);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);

        final PagerItems pagerItems = new PagerItems(this);
        // For each category, favourites take precedence over downloads. A category with neither is
        // skipped, and the pager adapter is not touched for it.
        for (int i=0; i<AppConstants.categories.length; i++) {
            hasFavourites = loadThemePrefs(AppConstants.categories[i]);
            hasDownloadedBgs = loadDownloaded(AppConstants.categories[i]);

            if(hasFavourites){
                if(favBgIds.size() != 0) {
                    noImagesLayout.setVisibility(View.INVISIBLE);
                    fragmentArgs = new Bundle();
                    // pageCount is only ever set to 1, whichever category supplies the page.
                    pageCount = 1;
                    // "no" and "yes" tell the fragment whether it shows favourite or downloaded
                    // backgrounds.
                    fragmentArgs.putString("fav_downloaded_bgs", "no");
                    fragmentArgs.putIntegerArrayList("fav_bgs", favBgIds);
                    fragmentArgs.putString("category_name", AppConstants.categories[i]);
                    pagerItems.add(PagerItem.of(getString(AppConstants.categoryTitles[i]), com.velradex.fancy.keyboard.stylish.photo.Fragments.FavouriteBgsFragment.class, fragmentArgs));
                }
                // pagerItems is shared across iterations, so each new adapter holds every page
                // added so far.
                pagerAdapter = new BgPagerAdapter(f(), pagerItems);
            }
            else if(hasDownloadedBgs){
                if(downloadedBgs.size() != 0) {
                    noImagesLayout.setVisibility(View.INVISIBLE);
                    fragmentArgs = new Bundle();
                    pageCount = 1;
                    fragmentArgs.putString("fav_downloaded_bgs", "yes");
                    fragmentArgs.putString("category_name", AppConstants.categories[i]);
                    pagerItems.add(PagerItem.of(getString(AppConstants.categoryTitles[i]), com.velradex.fancy.keyboard.stylish.photo.Fragments.FavouriteBgsFragment.class, fragmentArgs));
                }

                pagerAdapter = new BgPagerAdapter(f(), pagerItems);

            }
            else
                continue;
            // Set once per matching category. The last adapter set holds all pages.
            bgsViewPager.setAdapter(pagerAdapter);
        }

        // Bound after the loop, so the tab strip is built from the final adapter.
        viewPagerTab.setViewPager(bgsViewPager);

        // This reuses loadThemePrefs and overwrites hasFavourites with the themes result.
        boolean themesLoaded = loadThemePrefs("Themes");
        loadButtonStyles();

        if (themesLoaded && themeList.size() != 0) {
            noImagesLayout.setVisibility(View.INVISIBLE);
            themeIdArray = themeList.toArray(new Integer[themeList.size()]);
            imageResource = defaultPrefs.getInt("image_resource", 0);
            buttonStylePosition = defaultPrefs.getInt("button_styles_position",0);
            themeSelected = isImageInThemes();
            if (themeSelected) {
                int theme = defaultPrefs.getInt("image", 0);
                loadFavThemes();
                if (favThemeIds != null) {
                    // The loop variable shadows the field, so the stored preference is compared
                    // through this.imageResource. The last match wins, and selectedIndices keeps
                    // at most that one index.
                    for (int imageResource = 0; imageResource < favThemeIds.size(); imageResource++) {
                        if (favThemeIds.get(imageResource).equals(this.imageResource)) {
                            themeIndex = imageResource;
                            selectedIndices.clear();
                            selectedIndices.add(themeIndex);
                        }
                    }
                }
                // Without a match, themeIndex stays at its previous value, 0 on first creation,
                // and hasSelection is false.
                if(selectedIndices.size() > 0){
                    hasSelection = true;
                }
                else{
                    hasSelection = false;
                }
                themesAdapter = new ThemeAdapter(this, themeList,  AdapterTypes.Screen.FAVOURITE, "Themes",themeIndex,hasSelection);

            } else {
                // Positions up to themeImages.length search the stored button-style ids. Larger
                // positions pass -1 as the selected index.
                if(buttonStylePosition <= AppConstants.themeImages.length) {

                    for (int buttonStylePos = 0; buttonStylePos < buttonStyleIds.size(); buttonStylePos++) {
                        if (buttonStyleIds.get(buttonStylePos).equals(this.buttonStylePosition) ) {
                            buttonStyleIndex = buttonStylePos;
                            selectedIndices.clear();
                            selectedIndices.add(buttonStyleIndex);

                        }
                    }
                    if(selectedIndices.size() > 0){
                        hasSelection = true;
                    }
                    else{
                        hasSelection = false;
                    }
                    themesAdapter = new ThemeAdapter(this, themeList,  AdapterTypes.Screen.FAVOURITE, "Themes",buttonStyleIndex,hasSelection);
                }
                else{
                    // hasSelection has not been assigned on this path, so it is still false.
                    themesAdapter = new ThemeAdapter(this, themeList,  AdapterTypes.Screen.FAVOURITE, "Themes",-1,hasSelection);
                }
            }

        }

        themesRecycler = (RecyclerView) findViewById(R.id.themes_recylerView_favorites);
        themesRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));

        // themesAdapter stays null when no themes are stored. The tab listener relies on that null
        // to show the empty layout.
        themesRecycler.setAdapter(themesAdapter);


        bb.setOnTabSelectListener(new TabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                switch (tabToCode(position)) {
                    case tabBgCode:
                        toggleCard(bgsCard);
                        // This is hidden first and shown again below only when no pager adapter
                        // was built.
                        noImagesLayout.setVisibility(View.INVISIBLE);
                        if (pagerAdapter != null){
                            noImagesLayout.setVisibility(View.INVISIBLE);
                            pagerAdapter.c();
                        }
                        else
                            noImagesLayout.setVisibility(View.VISIBLE);
                        break;
                    case tabThemeCode:
                        toggleCard(themesCard);
                        // A null adapter means no favourite themes were loaded at creation.
                        if (themesAdapter != null){
                            noImagesLayout.setVisibility(View.INVISIBLE);
                            themesAdapter.c();
                        }
                        else
                            noImagesLayout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        toggleCard(themesCard);
                        break;
                }
            }
        });


        bgsViewPager.setOnPageChangeListener(new ViewPager.f() {
            @Override
            public void a(int position) {
                // Prefs are reloaded under the page's title. On a key miss, the lists keep the
                // values from the previous load.
                loadThemePrefs("" + pagerItems.get(position).getTitle());
                loadDownloaded("" + pagerItems.get(position).getTitle());
                // If either list is null, the non-null one decides visibility. If both are null,
                // visibility is left unchanged.
                if(downloadedBgs == null || favBgIds == null){
                    if(favBgIds != null){
                        if(favBgIds.size() < 1){
                            noImagesLayout.setVisibility(View.VISIBLE);
                        }
                        else{
                            noImagesLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                    else{
                        if(downloadedBgs != null){
                            if(downloadedBgs.size() < 1){
                                noImagesLayout.setVisibility(View.VISIBLE);
                            }
                            else{
                                noImagesLayout.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                }
                else if(favBgIds.size() < 1 && downloadedBgs.size() < 1) {
                    noImagesLayout.setVisibility(View.VISIBLE);

                } else
                    noImagesLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void b(int state) {
            }
        });



    }



    @Override
    protected void onResume() {
        super.onResume();
    }


}
