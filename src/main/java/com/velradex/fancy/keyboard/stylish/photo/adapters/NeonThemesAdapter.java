/*
 * Shows neon keyboard themes as cards half the screen width wide and a third of it tall. Each card
 * has a thumbnail, a favourite or download icon, a new badge and a selection overlay. The
 * constructor copies the theme list, opens app preferences, then starts a NeonThemesLoadTask for
 * this adapter through TaskRunner. mode controls both the row count and whether rows are filled,
 * while the constructor's last argument goes to viewMode, which controls the selection overlay.
 * saveFavourites writes a list as JSON under "neon_themes".
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import preferenceutils.AppPreferences;
import androidx.recyclerview.widget.RecyclerView;

import app.keyboard.themes.ThemeCatalog;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.activities.ActionClickListener;

import com.bumptech.glide.Glide;

import json.JsonConverter;
import net.UrlRewriter;
import tasks.TaskRunner;
import themes.FavouriteItem;
import models.ThemeItem;

import java.util.ArrayList;

public final class NeonThemesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<FavouriteItem> favourites = new ArrayList();
    public SharedPreferences.Editor editor;
    public Animation bounceAnimation;
    public ThemeListener listener;
    /**
     * Holds the load task that the constructor creates and starts.
     */
    public TaskRunner.BackgroundTask<String> loadTask;
    public final ArrayList<ThemeItem> themes = new ArrayList();
    /**
     * -1 means nothing is selected; the constructor overwrites it with its selected argument.
     */
    public int selectedPosition = -1;
    public final LayoutInflater inflater;
    public int previousPosition = -1;
    public int layoutId;
    public int mode;
    public SharedPreferences preferences;
    public int viewMode;

    @Override
    public final int getItemCount() {
        // With mode 7 the count comes from favourites, otherwise from themes. Binding fills
        // rows only when mode is 5.
        return (this.mode == 7 ? this.favourites : this.themes).size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so layout params declared on the item's root view are not
        // applied before the constructor sizes the card.
        return new NeonThemeViewHolder(this.inflater.inflate(this.layoutId, null));
    }

    // Maps a theme position to the icon code stored with a favourite.
    public final int getCategoryCode(int position) {
        // Positions 0 and 8 give 51; 1, 19 and 21 give 52; 11 gives 57; 24 gives 58; any position
        // not listed, such as 25 or -1, falls through to 59.
        return (position == 0 || position == 8) ? 51 : (position == 1 || position == 19 || position == 21) ? 52 : position == 2 ? 53 : (position == 3 || position == 4 || position == 5 || position == 10) ? 54 : position == 6 ? 55 : (position == 7 || position == 9 || position == 12 || position == 13 || position == 14 || position == 15 || position == 16 || position == 17 || position == 18 || position == 20 || position == 22 || position == 23) ? 56 : position == 11 ? 57 : position == 24 ? 58 : 59;
    }

    /**
     * The key is fixed, so every call replaces the whole stored list; apply() writes it to disk
     * asynchronously.
     */
    public final void saveFavourites(ArrayList<FavouriteItem> list) {
        String json = new JsonConverter().toJson(list);
        this.editor.putString("neon_themes", json);
        this.editor.apply();
    }

    public final class NeonThemeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final ImageView favouriteIcon;
        public final RelativeLayout favouriteLayout;
        public final CardView cardView;
        public final RelativeLayout selectOverlay;
        public final CardView cornerBadge;

        public NeonThemeViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.bg_button);
            this.favouriteIcon = itemView.findViewById(R.id.fav_im);
            this.favouriteLayout = itemView.findViewById(R.id.favourite_image_layout);
            this.cardView = itemView.findViewById(R.id.card_item_bg);
            this.selectOverlay = itemView.findViewById(R.id.select_ok_bg);
            this.cornerBadge = itemView.findViewById(R.id.cornerNew);
            DisplayMetrics displayMetrics = NeonThemesAdapter.this.context.getResources().getDisplayMetrics();
            this.cardView.getLayoutParams().width = displayMetrics.widthPixels / 2;
            // Integer division: a 720-pixel-wide screen gives cards 360 pixels wide and 240 tall.
            this.cardView.getLayoutParams().height = displayMetrics.widthPixels / 3;
        }
    }

    public interface ThemeListener {
    }

    public NeonThemesAdapter(Context context, LayoutInflater inflater, ArrayList<ThemeItem> items, int selected, int mode) {
        this.themes.addAll(items);
        this.selectedPosition = selected;
        this.inflater = inflater;
        // mode starts at 5, the value onBindViewHolder needs to fill rows, while the mode argument
        // is kept in viewMode below.
        this.mode = 5;
        this.context = context;
        this.layoutId = R.layout.recyclerview_layout;
        this.preferences = AppPreferences.get(context);
        this.editor = this.preferences.edit();
        this.bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.btn_bounce);
        this.viewMode = mode;
        // On a new instance loadTask is still null, so a fresh task is created every time.
        if (this.loadTask == null) {
            this.loadTask = new NeonThemesLoadTask(this);
        }
        // Started last, so every field set above is in place before the task gets this adapter.
        TaskRunner.execute(this.loadTask);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NeonThemeViewHolder neonHolder = (NeonThemeViewHolder) holder;
        // The row index is read from getAdapterPosition(), not from the position argument.
        int adapterPosition = neonHolder.getAdapterPosition();
        // The icon is made visible even when mode isn't 5 and the rest of the row is left as
        // recycled.
        neonHolder.favouriteIcon.setVisibility(View.VISIBLE);
        if (this.mode == 5) {
            ThemeItem item = this.themes.get(adapterPosition);
            // A previewPath containing "/" is loaded as a path. Any other value must parse as an
            // integer resource id, or parseInt throws NumberFormatException, which is not caught
            // here.
            if (item.previewPath.contains("/")) {
                Glide.with(this.context).load(UrlRewriter.rewrite(item.previewPath)).placeholder(R.drawable.theme_loading).into(neonHolder.thumbnail);
            } else {
                Glide.with(this.context).load(Integer.parseInt(item.previewPath)).placeholder(R.drawable.theme_loading).into(neonHolder.thumbnail);
            }
            // neonThemeNames is indexed by row, so themes must follow the same order, and a row
            // past the array's end throws out of this method.
            neonHolder.thumbnail.setContentDescription(ThemeCatalog.neonThemeNames[adapterPosition]);
            // The overlay shows only when viewMode is 2; for example viewMode 2 with
            // selectedPosition 4 marks row 4 alone.
            if (this.viewMode == 2 && this.selectedPosition == adapterPosition) {
                neonHolder.selectOverlay.setVisibility(View.VISIBLE);
            } else {
                neonHolder.selectOverlay.setVisibility(View.GONE);
            }
            if (item.isNew) {
                neonHolder.cornerBadge.setVisibility(View.VISIBLE);
            } else {
                neonHolder.cornerBadge.setVisibility(View.GONE);
            }
            // needsDownload takes priority, so a theme that is still to download shows the
            // download icon even if it is flagged as a favourite.
            if (item.needsDownload) {
                neonHolder.favouriteIcon.setImageResource(R.drawable.ic_download);
            } else if (item.favourite) {
                neonHolder.favouriteIcon.setImageResource(R.drawable.ic_favorite);
            } else {
                neonHolder.favouriteIcon.setImageResource(R.drawable.ic_unfavorite);
            }
        }
        // Both listeners are created again on each bind so they refer to the holder being bound
        // now.
        neonHolder.cardView.setOnClickListener(new GalleryItemClickListener(this, neonHolder, 0));
        neonHolder.favouriteLayout.setOnClickListener(new ActionClickListener(this, 3, neonHolder));
    }
}
