/*
 * Shows the gradient themes as a grid. Each bind loads a rewritten preview URL with Glide, shows
 * the tick on selectedPosition when viewMode is 1, shows the new badge from isNew, and picks the
 * download, favourite or unfavourite icon. The constructor copies the list, sets state to 4, loads
 * the bounce animation and starts LoadGradientSelectionTask. Card taps go to CardClickListener and
 * taps on the favourite area go to MultiActionClickListener with action 2. saveFavourites writes
 * the favourites list back to prefs as JSON.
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

import com.bumptech.glide.Glide;
import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.activities.MultiActionClickListener;

import json.JsonConverter;
import net.UrlRewriter;
import models.ThemeItem;
import tasks.TaskRunner;
import themes.FavouriteItem;

import java.util.ArrayList;

/**
 * Grid adapter for the gradient themes (made after NeonThemesAdapter). It copies the passed items
 * and starts a LoadGradientSelectionTask that flags the saved favourites.
 */
public final class GradientsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public final LayoutInflater inflater;
    /**
     * A separate list, so adding to or removing from the caller's list later does not change what
     * the grid shows.
     */
    public final ArrayList<ThemeItem> items = new ArrayList<>();
    public ArrayList<FavouriteItem> favourites = new ArrayList<>();
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    /**
     * One bounce animation, loaded once in the constructor for the whole adapter.
     */
    public Animation animation;
    public GradientClickListener listener;
    public TaskRunner.BackgroundTask loadTask;
    // Clicks act only in state 4.
    public int state;
    public int selectedPosition = -1;
    public int previousPosition = -1;
    // The tick shows only when viewMode is 1 (the sub-theme category of gradients).
    public int viewMode;
    public int layoutId;

    public GradientsAdapter(Context context, LayoutInflater inflater, ArrayList<ThemeItem> gradients, int selected, int viewMode) {
        this.items.addAll(gradients);
        // Taken as a position into items; -1 matches no row, so no tick is shown.
        this.selectedPosition = selected;
        this.inflater = inflater;
        this.state = 4;
        this.context = context;
        this.layoutId = R.layout.recyclerview_layout;
        this.prefs = AppPreferences.get(context);
        this.editor = this.prefs.edit();
        this.animation = AnimationUtils.loadAnimation(context, R.anim.btn_bounce);
        this.viewMode = viewMode;
        // loadTask is always null in a new object, so a task is always created and run here.
        if (this.loadTask == null) {
            this.loadTask = new LoadGradientSelectionTask(this);
        }
        TaskRunner.execute(this.loadTask);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the row root's layout params; the holder then sets
        // the card's own width and height.
        return new GradientViewHolder(this.inflater.inflate(this.layoutId, null));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GradientViewHolder holder = (GradientViewHolder) viewHolder;
        // Binding reads items and the name table at getAdapterPosition, not at position.
        int i = holder.getAdapterPosition();
        // The icon is made visible before the state check, so it shows in every state.
        holder.favouriteIcon.setVisibility(View.VISIBLE);
        if (this.state == 4) {
            ThemeItem item = this.items.get(i);
            // The preview is the remote URL until downloaded, then the saved file.
            Glide.with(this.context).load(UrlRewriter.rewrite(item.previewPath)).placeholder(R.drawable.theme_loading).into(holder.thumbnail);
            // gradientThemeNames is indexed by the same position as items, so it needs at least as
            // many entries.
            holder.thumbnail.setContentDescription(ThemeCatalog.gradientThemeNames[i]);
            if (this.viewMode == 1 && this.selectedPosition == i) {
                holder.selectOverlay.setVisibility(View.VISIBLE);
            } else {
                holder.selectOverlay.setVisibility(View.GONE);
            }
            holder.cornerBadge.setVisibility(item.isNew ? View.VISIBLE : View.GONE);
            // The download icon takes precedence over the favourite state.
            holder.favouriteIcon.setImageResource(item.needsDownload ? R.drawable.ic_download : item.favourite ? R.drawable.ic_favorite : R.drawable.ic_unfavorite);
        }
        // The click listeners are set outside the state check, so new ones are attached on every
        // bind in any state.
        holder.cardItem.setOnClickListener(new CardClickListener(this, holder));
        holder.favouriteLayout.setOnClickListener(new MultiActionClickListener(this, 2, holder));
    }

    /** Replaces the whole JSON list under "gradient_themes". */
    public final void saveFavourites(ArrayList<FavouriteItem> list) {
        this.editor.putString("gradient_themes", new JsonConverter().toJson(list));
        // apply writes to disk asynchronously, while the in-memory preferences show the new list
        // at once.
        this.editor.apply();
    }

    /** Implemented by GradientsFragment, which receives the clicks. */
    public interface GradientClickListener {
    }

    public final class GradientViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final ImageView favouriteIcon;
        public final RelativeLayout favouriteLayout;
        public final CardView cardItem;
        public final RelativeLayout selectOverlay;
        public final CardView cornerBadge;

        public GradientViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.bg_button);
            this.favouriteIcon = itemView.findViewById(R.id.fav_im);
            this.favouriteLayout = itemView.findViewById(R.id.favourite_image_layout);
            this.cardItem = itemView.findViewById(R.id.card_item_bg);
            this.selectOverlay = itemView.findViewById(R.id.select_ok_bg);
            this.cornerBadge = itemView.findViewById(R.id.cornerNew);
            // Same card size as the other theme grids: half the screen wide, a third high.
            DisplayMetrics displayMetrics = GradientsAdapter.this.context.getResources().getDisplayMetrics();
            // For example, a 1080 px wide screen gives cards of 540 x 360.
            this.cardItem.getLayoutParams().width = displayMetrics.widthPixels / 2;
            this.cardItem.getLayoutParams().height = displayMetrics.widthPixels / 3;
        }
    }
}
