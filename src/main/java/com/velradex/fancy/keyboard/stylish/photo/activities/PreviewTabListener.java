/*
 * Serves two screens through one host object. For a GalleryActivity, onReady sets up the shared
 * gallery config and builds the activity's GalleryController. For the keyboard preview,
 * onTabSelected maps the tapped view id to a code. The first themes visit only builds the themes
 * pager. Other visits hide the current card, reveal the chosen one with a circular animation, and
 * record it as the activity's visibleCard.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.keyboard.themes.ThemeCatalog;
import galleryconfig.GalleryConfig;
import galleryconfig.GalleryConfigFactory;
import app.permission.PermissionHelper;
import transformers.PageChangeListener;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.adapters.TabPagerAdapter;
import com.velradex.fancy.keyboard.stylish.photo.fragments.GradientsFragment;
import com.velradex.fancy.keyboard.stylish.photo.fragments.NeonThemesFragment;
import com.velradex.fancy.keyboard.stylish.photo.fragments.ThemesFragment;
import com.velradex.fancy.keyboard.stylish.photo.gallery.GalleryActivity;
import com.velradex.fancy.keyboard.stylish.photo.gallery.GalleryController;
import com.velradex.fancy.keyboard.stylish.photo.tricore_text_files.TabSelectListener;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * host is a GalleryActivity when this serves as the ReadyListener and a
 * KeyboardPreviewActivity.PreviewSetupObserver when it handles tab selection. The casts sit outside
 * the try blocks, so the wrong type throws.
 */
public final class PreviewTabListener implements TabSelectListener, PermissionHelper.ReadyListener {
    public final Object host;

    public PreviewTabListener(Object host) {
        this.host = host;
    }

    @Override
    public final void onReady() {
        GalleryActivity activity = (GalleryActivity) this.host;
        try {
            // Lazily creates the shared gallery config.
            // Locking on the class lets concurrent callers get a single shared instance.
            synchronized (GalleryConfig.class) {
                if (GalleryConfig.instance == null) {
                    GalleryConfig.instance = new GalleryConfig();
                }
            }
            // galleryState is replaced on every call, while the instance above is created only
            // once.
            GalleryConfig.galleryState = GalleryConfigFactory.create();
            // The activity's views, saved list states and selected list are read at this point, so
            // they must already be assigned before onReady fires.
            activity.galleryController = new GalleryController(activity.getApplicationContext(), activity.rootLayout,
                    activity.selectedItemsRecyclerView, activity.gridPositionState, activity.folderRecyclerViewState, activity.albumPosition,
                    activity.selectedRecyclerViewState, activity.selectedList);
            // Whatever activityRef yields, possibly null, becomes the selection listener. The
            // gallery grid click checks it for null before using it.
            activity.galleryController.listener = activity.activityRef.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onTabSelected(int id) {
        KeyboardPreviewActivity.PreviewSetupObserver setupObserver = (KeyboardPreviewActivity.PreviewSetupObserver) host;
        KeyboardPreviewActivity activity = setupObserver.activity;
        // An id that matches no tab keeps code 44 and is handled as the themes tab.
        int tabCode = 44;

        if (id == R.id.tab_theme) {
            tabCode = 44;
        } else if (id == R.id.tab_bg) {
            tabCode = 33;
        } else if (id == R.id.tab_bgsettings) {
            tabCode = 55;
        } else if (id == R.id.tab_fonts) {
            tabCode = 66;
        } else if (id == R.id.tab_buttons) {
            tabCode = 77;
        } else if (id == R.id.tab_settings) {
            tabCode = 88;
        }

        ViewGroup selectedLayout = null;
        switch (tabCode) {
            case 33:
                selectedLayout = activity.bgsCard;
                break;
            case 44:
                // The themes pager is built the first time its tab is opened.
                if (activity.themesPagerBuildCount == 0) {
                    try {
                        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.themes_view_pager);
                        MagicIndicator magicIndicator = (MagicIndicator) activity.findViewById(R.id.theme_magic_indicator);
                        CommonNavigator navigator = new CommonNavigator(activity.getApplicationContext());
                        navigator.setScrollPivotX(0.8f);
                        // Adjust mode spreads the indicator's tabs across its full width.
                        navigator.setAdjustMode(true);
                        navigator.setAdapter(new ThemePagerAdapter(viewPager));
                        magicIndicator.setNavigator(navigator);
                        ViewPagerHelper.bind(magicIndicator, viewPager);

                        TabPagerAdapter pagerAdapter = new TabPagerAdapter(activity.getSupportFragmentManager());

                        // Three pages in order: themes, gradients and neon. Each gets the name at
                        // its index in ThemeCatalog.themeNames plus the activity's themeCategory,
                        // and each fragment is also kept on the activity.
                        for (int page = 0; page < 3; page++) {
                            Fragment fragment;
                            String title;
                            Bundle args = new Bundle();
                            args.putString("themes_category_name", ThemeCatalog.themeNames[page]);
                            args.putInt("sub_theme_category", activity.themeCategory);

                            if (page == 0) {
                                activity.themesFragment = new ThemesFragment();
                                activity.themesFragment.setArguments(args);
                                fragment = activity.themesFragment;
                                title = ThemeCatalog.themeNames[page];
                            } else if (page == 1) {
                                activity.gradientsFragment = new GradientsFragment();
                                activity.gradientsFragment.setArguments(args);
                                fragment = activity.gradientsFragment;
                                title = ThemeCatalog.themeNames[page];
                            } else {
                                activity.neonThemesFragment = new NeonThemesFragment();
                                activity.neonThemesFragment.setArguments(args);
                                fragment = activity.neonThemesFragment;
                                title = ThemeCatalog.themeNames[page];
                            }
                            pagerAdapter.fragments.add(fragment);
                            pagerAdapter.titles.add(title);
                        }

                        // A limit of 2 keeps all three pages alive once they are created, from
                        // whichever page is showing.
                        viewPager.setOffscreenPageLimit(2);
                        viewPager.setAdapter(pagerAdapter);
                        // themeCategory is passed to every fragment and is also used here as the
                        // page to open.
                        if (activity.showCurrentThemeCategory) {
                            viewPager.setCurrentItem(activity.themeCategory);
                        }
                        viewPager.addOnPageChangeListener(new PageChangeListener());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.themesPagerBuildCount++;
                    return;
                }
                selectedLayout = activity.themesCard;
                break;
            case 88:
                selectedLayout = activity.imeSettingsCard;
                break;
            case 66:
                selectedLayout = activity.fontCard;
                break;
            case 77:
                selectedLayout = activity.buttonStylesCard;
                break;
            case 55:
                selectedLayout = activity.bgSettingLayout;
                break;
        }

        // The new card is brought to the front but kept invisible until its reveal starts, and the
        // previous card is hidden at once.
        if (selectedLayout != null) {
            selectedLayout.bringToFront();
            selectedLayout.setVisibility(View.INVISIBLE);
            activity.visibleCard.setVisibility(View.GONE);
            activity.visibleCard = selectedLayout;

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The reveal grows from the left edge at mid-height, from radius 0 to twice
                    // the width. For example, a 400x200 card reveals from (0, 100) out to radius
                    // 800 over 600 ms.
                    int centerY = selectedLayout.getHeight() / 2;
                    int endRadius = selectedLayout.getWidth() * 2;
                    activity.revealAnimator = ViewAnimationUtils.createCircularReveal(selectedLayout, 0, centerY, 0f, endRadius);
                    activity.revealAnimator.setDuration(600);
                    selectedLayout.setVisibility(View.VISIBLE);
                    activity.revealAnimator.start();
                    activity.revealAnimator.addListener(new RevealAnimationListener());
                } else {
                    // Without the reveal animation, the card is simply made visible.
                    if (selectedLayout.getVisibility() == View.VISIBLE) {
                        activity.visibleCard.setVisibility(View.GONE);
                    }
                    selectedLayout.setVisibility(View.VISIBLE);
                    activity.visibleCard = selectedLayout;
                }
            } catch (Exception e2) {
                // A failure while building or starting the reveal is logged. The card is already
                // recorded as visibleCard and may stay invisible.
                e2.printStackTrace();
            }
        }
    }
}
