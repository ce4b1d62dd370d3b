/*
 * Applies the favourite theme at a given grid position to the keyboard settings. loadInBackground
 * records the new selection on the shared ThemeGridAdapter and works out a sub-category by
 * comparing the adapter's category with ThemeCatalog.themeFolders. It then writes the item's
 * background, icon id, position and code to SharedPreferences, resets the gallery and background
 * keys, and picks a font colour and seek value from the item's catalog index. onPostExecute reads
 * those adapter fields back: it closes the adapter's dialog, shows a toast, redraws the previous
 * and new rows and hands the font colour to the fragment's colour listener.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.fragments.FavouriteThemesFragment;

import appsettings.AppState;
import app.keyboard.themes.ThemeCatalog;
import tasks.TaskRunner;

public final class ApplyThemeTask extends TaskRunner.BackgroundTask {
    public final int position;
    public final Context context;

    public final ThemeGridAdapter adapter;

    public ApplyThemeTask(ThemeGridAdapter adapter, int position, Context context) {
        this.adapter = adapter;
        this.position = position;
        this.context = context;
    }

    @Override
    public final Object loadInBackground() {
        try {
            int lastSelected = adapter.selectedPosition;
            String category = adapter.category;
            SharedPreferences sharedPreferences = adapter.prefs;
            try {
                // A value of -1 means nothing was selected, so previousPosition is left unchanged
                // rather than overwritten with -1.
                if (lastSelected > -1) {
                    adapter.previousPosition = lastSelected;
                }
                adapter.selectedPosition = position;
                String[] themeFolders = ThemeCatalog.themeFolders;
                // Sub-category is 0 or 1 when category equals the first or second entry of
                // themeFolders, and 2 for anything else. A null category throws here and is caught
                // below; by then selectedPosition has changed, but no preference has been written
                // yet.
                if (category.equals(themeFolders[0])) {
                    adapter.subCategory = 0;
                } else if (category.equals(themeFolders[1])) {
                    adapter.subCategory = 1;
                } else {
                    adapter.subCategory = 2;
                }
                // An out-of-range position fails here, before the first preference write, and the
                // exception is only logged.
                adapter.selectedId = adapter.themes.get(position).id;
                // Setting these keys to the R.string.empty resource, along with the -1 values
                // below, overwrites whatever an earlier gallery or background choice left behind.
                sharedPreferences.edit().putString("selected_background_category", context.getString(R.string.empty)).apply();
                sharedPreferences.edit().putInt("sub_theme_category", adapter.subCategory).apply();
                AppState.saveTheme(sharedPreferences, adapter.themes.get(position).background);
                // The item's own position field, not its grid slot, is stored here and reused as
                // themeIndex for the colour choice below.
                sharedPreferences.edit().putInt("keyboard_themes_position", adapter.themes.get(position).position).apply();
                AppState.saveThemeIcon(sharedPreferences, adapter.selectedId);
                sharedPreferences.edit().putString("gallery_image_path", context.getString(R.string.empty)).apply();
                sharedPreferences.edit().putString("bg_image", context.getString(R.string.empty)).apply();
                sharedPreferences.edit().putInt("keyboard_bg_position", -1).apply();
                sharedPreferences.edit().putInt("keyboard_background_color", -1).apply();
                sharedPreferences.edit().putInt("key_styles_position", adapter.themes.get(position).code).apply();
                // For example, in sub-category 0 an item whose position is 3 gets black and 0,
                // while position 4 gets white and 2000. In sub-category 1, position 9 gets
                // gradient_rani_color with 0, and position 10 falls back to white and 2000.
                int themeIndex = adapter.themes.get(position).position;
                // Sub-category 0 uses black text with seek value 0 for the listed indexes. Every
                // other index gets white with 2000.
                if (adapter.subCategory == 0) {
                    // These theme positions use black text, all others white
                    if (themeIndex == 1 || themeIndex == 3 || themeIndex == 5 || themeIndex == 6 || themeIndex == 8 || themeIndex == 10 || themeIndex == 12 || themeIndex == 15 || themeIndex == 18 || themeIndex == 41 || themeIndex == 48 || themeIndex == 53 || themeIndex == 56 || themeIndex == 58 || themeIndex == 59 || themeIndex == 62) {
                        adapter.fontColor = Color.BLACK;
                        adapter.seekTextValue = 0;
                    } else {
                        adapter.fontColor = Color.WHITE;
                        adapter.seekTextValue = 2000;
                    }
                } else if (adapter.subCategory == 1) {
                    // The listed gradient indexes set their fontColor with seek value 0.
                    adapter.seekTextValue = 0;
                    if (themeIndex == 5) {
                        adapter.fontColor = ContextCompat.getColor(adapter.context.getApplicationContext(), R.color.gradient_light_black_color);
                    } else if (themeIndex == 8) {
                        adapter.fontColor = ContextCompat.getColor(adapter.context.getApplicationContext(), R.color.gradient_thick_green_color);
                    } else if (themeIndex == 9) {
                        adapter.fontColor = ContextCompat.getColor(adapter.context.getApplicationContext(), R.color.gradient_rani_color);
                    } else if (themeIndex == 16) {
                        adapter.fontColor = ContextCompat.getColor(adapter.context.getApplicationContext(), R.color.gradient_light_green_color);
                    } else if (themeIndex == 17) {
                        adapter.fontColor = ContextCompat.getColor(adapter.context.getApplicationContext(), R.color.gradient_yellow_color);
                    } else {
                        adapter.fontColor = Color.WHITE;
                        adapter.seekTextValue = 2000;
                    }
                } else {
                    adapter.fontColor = Color.WHITE;
                    adapter.seekTextValue = 2000;
                }
                sharedPreferences.edit().putInt("font_color", adapter.fontColor).apply();
                sharedPreferences.edit().putInt("value_seek_text", adapter.seekTextValue).apply();
                return null;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Both exits return null; onPostExecute ignores its argument and reads the adapter fields
        // instead.
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        try {
            // loadTask is cleared first, so it is reset even when a later step throws into the
            // catch below.
            adapter.loadTask = null;
            // A null dialog throws here, which skips the toast, the row refreshes and the colour
            // callback.
            adapter.dialog.dismiss();
            Toast.makeText(context.getApplicationContext(), context.getString(R.string.theme_changed_successfully), Toast.LENGTH_SHORT).show();
            int previous = adapter.previousPosition;
            // -1 means there was no earlier selection, so in that case only the newly selected row
            // is refreshed.
            if (previous > -1) {
                adapter.notifyItemChanged(previous);
            }
            adapter.notifyItemChanged(adapter.selectedPosition);
            ThemeGridAdapter.ThemeSelectionListener listener = adapter.listener;
            if (listener != null) {
                int fontColor = adapter.fontColor;
                // ThemeSelectionListener declares no methods, so the listener is cast to
                // FavouriteThemesFragment to reach its fontColorListener. Any other listener type
                // throws ClassCastException, which is caught and logged.
                FavouriteThemesFragment.FontColorListener fontColorListener = ((FavouriteThemesFragment) listener).fontColorListener;
                if (fontColorListener != null) {
                    fontColorListener.onFontColorChanged(fontColor);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
