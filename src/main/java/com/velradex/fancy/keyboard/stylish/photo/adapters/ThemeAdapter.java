/*
 * Lists the default keyboard themes from a private copy of the given ThemeItems. A ThemeLoadTask
 * starts as the last step of construction. In mode 3, each bind loads the preview image and sets
 * the check mark, the "new" badge and a download or favourite icon. Mode 7 counts filteredItems
 * instead of items. Card clicks go to ThemeViewClickListener and clicks on the favourite area go
 * to AdapterClickListener. remapIconCode holds the code table that
 * ButtonGridAdapter.selectPosition repeats, and saveListToPrefs writes a list as JSON.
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
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.fancy.keyboard.stylish.photo.R;

import app.keyboard.themes.ThemeCatalog;

import themes.FavouriteItem;
import models.ThemeItem;

import tasks.TaskRunner;

import com.bumptech.glide.Glide;

import json.JsonConverter;
import net.UrlRewriter;

import java.util.ArrayList;

public final class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Animation bounceAnimation;
    public Context context;
    public int layoutRes;
    public ThemeItemListener listener;
    /**
     * 3 is set by the constructor and is the only mode in which onBindViewHolder fills in a row's
     * content. 7 makes getItemCount use filteredItems.
     */
    public int mode;
    public final String prefsName;
    /**
     * A card shows the check mark only while this is 0.
     */
    public int selectedBgPosition;
    public int selectedPosition;
    public ArrayList<FavouriteItem> filteredItems = new ArrayList<>();
    public final ArrayList<ThemeItem> items = new ArrayList<>();
    public final LayoutInflater inflater;
    public TaskRunner.BackgroundTask<String> loadTask;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * -1 stands for no previous selection.
     */
    public int previousPosition = -1;

    /**
     * Elements of themes are copied into items, so later adds or removes on the caller's list
     * don't affect the adapter.
     */
    public ThemeAdapter(Context context, LayoutInflater inflater, ArrayList<ThemeItem> themes, int selectedPosition, int selectedBgPosition) {
        this.items.addAll(themes);
        this.selectedPosition = selectedPosition;
        this.inflater = inflater;
        this.prefsName = "default_themes";
        this.mode = 3;
        this.context = context;
        this.layoutRes = R.layout.recyclerview_layout;
        this.prefs = preferenceutils.AppPreferences.get(context);
        this.prefsEditor = this.prefs.edit();
        this.bounceAnimation = AnimationUtils.loadAnimation(this.context, R.anim.btn_bounce);
        this.selectedBgPosition = selectedBgPosition;
        // Every other field is assigned before this, so the task starts with items, prefs and the
        // inflater in place.
        if (this.loadTask == null) {
            this.loadTask = new ThemeLoadTask(this);
        }
        TaskRunner.execute(this.loadTask);
    }

    @Override
    public final int getItemCount() {
        return this.mode == 7 ? this.filteredItems.size() : this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ThemeViewHolder holder = (ThemeViewHolder) viewHolder;
        int adapterPosition = holder.getAdapterPosition();
        // Holders are recycled, so the favourite icon is made visible on every bind.
        holder.favouriteIcon.setVisibility(View.VISIBLE);
        // Outside mode 3, only the click listeners are set, and the row keeps whatever its
        // recycled holder last showed.
        if (this.mode == 3) {
            ThemeItem themeItem = this.items.get(adapterPosition);
            // previewPath is either a path (any value containing "/") or a resource id held as text. The
            // id branch goes through parseInt, which throws on anything non-numeric.
            if (themeItem.previewPath.contains("/")) {
                Glide.with(this.context).load(UrlRewriter.rewrite(themeItem.previewPath)).placeholder(R.drawable.theme_loading).into(holder.backgroundImage);
            } else {
                Glide.with(this.context).load(Integer.parseInt(themeItem.previewPath)).placeholder(R.drawable.theme_loading).into(holder.backgroundImage);
            }
            // defaultThemeNames needs at least as many entries as items, or this index throws.
            holder.backgroundImage.setContentDescription(ThemeCatalog.defaultThemeNames[adapterPosition]);
            // For example, with selectedPosition 2 and selectedBgPosition 0, row 2 shows the
            // check. With selectedBgPosition 5, no row does.
            if (this.selectedBgPosition == 0 && this.selectedPosition == adapterPosition) {
                holder.selectOkLayout.setVisibility(View.VISIBLE);
            } else {
                holder.selectOkLayout.setVisibility(View.GONE);
            }
            if (themeItem.isNew) {
                holder.cornerNewCard.setVisibility(View.VISIBLE);
            } else {
                holder.cornerNewCard.setVisibility(View.GONE);
            }
            // The download icon takes priority. The favourite flag picks between the two heart
            // icons only when no download is needed.
            holder.favouriteIcon.setImageResource(themeItem.needsDownload ? R.drawable.ic_download : themeItem.favourite ? R.drawable.ic_favorite : R.drawable.ic_unfavorite);
        }
        holder.cardView.setOnClickListener(new ThemeViewClickListener(this, holder, 1));

        holder.favouriteLayout.setOnClickListener(new AdapterClickListener(this, holder, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated view has no parent. Card size is set in the ThemeViewHolder constructor,
        // not taken from the XML root.
        return new ThemeViewHolder(this.inflater.inflate(this.layoutRes, null));
    }

    /**
     * Codes 23..43 collapse onto 21..28, 44..50 onto 60..64, and 51..63 shift up by 14 onto
     * 65..77. Every other code is returned unchanged. For example, 35 gives 21, 47 gives 62, 63
     * gives 77, and 10 stays 10.
     */
    public final int remapIconCode(int code) {
        switch (code) {
            case 35:
                return 21;
            case 23:
            case 27:
            case 28:
            case 32:
            case 39:
                return 22;
            case 24:
            case 25:
            case 26:
            case 33:
            case 36:
            case 38:
                return 23;
            case 29:
            case 43:
                return 24;
            case 30:
            case 31:
            case 34:
            case 37:
                return 25;
            case 40:
                return 26;
            case 41:
                return 27;
            case 42:
                return 28;
            case 44:
                return 60;
            case 45:
                return 61;
            case 46:
            case 47:
                return 62;
            case 48:
                return 63;
            case 49:
            case 50:
                return 64;
            case 51:
                return 65;
            case 52:
                return 66;
            case 53:
                return 67;
            case 54:
                return 68;
            case 55:
                return 69;
            case 56:
                return 70;
            case 57:
                return 71;
            case 58:
                return 72;
            case 59:
                return 73;
            case 60:
                return 74;
            case 61:
                return 75;
            case 62:
                return 76;
            case 63:
                return 77;
            default:
                return code;
        }
    }

    /**
     * Stores the list as JSON under key. apply() updates the in-memory prefs at once and writes to
     * disk in the background.
     */
    public final void saveListToPrefs(String key, ArrayList list) {
        this.prefsEditor.putString(key, new JsonConverter().toJson(list));
        this.prefsEditor.apply();
    }

    public interface ThemeItemListener {
        /**
         * The two selection callbacks differ in how the background is given: as a String path or
         * as an Integer resource id.
         */
        void onThemeFileSelected(int position, String backgroundPath, String previewPath);

        void onThemeResourceSelected(int position, Integer backgroundRes, String previewPath);

        void onDownloadRequested(int position, ThemeItem item);
    }

    /**
     * An inner class, so it can read the adapter's context for the screen metrics.
     */
    public final class ThemeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView backgroundImage;
        public final ImageView favouriteIcon;
        public final RelativeLayout favouriteLayout;
        public final CardView cardView;
        public final RelativeLayout selectOkLayout;
        public final CardView cornerNewCard;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            this.backgroundImage = itemView.findViewById(R.id.bg_button);
            this.favouriteIcon = itemView.findViewById(R.id.fav_im);
            this.favouriteLayout = itemView.findViewById(R.id.favourite_image_layout);
            this.cardView = itemView.findViewById(R.id.card_item_bg);
            this.selectOkLayout = itemView.findViewById(R.id.select_ok_bg);
            this.cornerNewCard = itemView.findViewById(R.id.cornerNew);
            DisplayMetrics displayMetrics = ThemeAdapter.this.context.getResources().getDisplayMetrics();
            // Cards are half the screen width wide and a third of it tall, set once per holder.
            // For example, 1080 px gives 540 x 360.
            this.cardView.getLayoutParams().width = displayMetrics.widthPixels / 2;
            this.cardView.getLayoutParams().height = displayMetrics.widthPixels / 3;
        }
    }
}
