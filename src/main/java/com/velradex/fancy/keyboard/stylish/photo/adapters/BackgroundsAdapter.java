/*
 * Shows one category's background images in a grid of cards. Each card is marked as favourite,
 * selected, being downloaded or still to download. The constructor copies the given list, reads
 * this category's saved favourites as JSON from app preferences under the category name, and flags
 * the items whose bgName matches. Binding chooses the image source from bgName and takes the
 * content description from ThemeCatalog's per-category name arrays. It also attaches separate
 * click listeners for the favourite toggle, the download icon and the card. saveList writes a list
 * back as JSON under a given key.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.reflect.TypeToken;

import app.keyboard.themes.ThemeCatalog;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.activities.ActionClickListener;

import backgroundmodels.BackgroundItem;
import backgroundmodels.FavouriteItem;
import json.JsonConverter;
import net.UrlRewriter;

import java.util.ArrayList;
import java.util.Iterator;

public final class BackgroundsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * An inner, non-static class, so the constructor can read the outer adapter's context to size
     * the card.
     */
    public final class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final ImageView thumbnail;
        public final RelativeLayout favouriteLayout;
        public final ImageView downloadIcon;
        public final RelativeLayout selectOverlay;
        public final ImageView favouriteIcon;
        public final CardView cornerBadge;

        public BackgroundViewHolder(View itemView) {
            super(itemView);

            this.thumbnail = itemView.findViewById(R.id.bg_button);
            this.favouriteIcon = itemView.findViewById(R.id.fav_im);
            this.favouriteLayout = itemView.findViewById(R.id.favourite_image_layout);
            this.cardView = itemView.findViewById(R.id.card_item_bg);
            this.downloadIcon = itemView.findViewById(R.id.download_imageview);
            this.selectOverlay = itemView.findViewById(R.id.select_ok_bg);
            cornerBadge = itemView.findViewById(R.id.cornerNew);
            DisplayMetrics displayMetrics = BackgroundsAdapter.this.context.getResources().getDisplayMetrics();
            // Integer division of the screen width: a 1080-pixel-wide screen gives cards 540
            // pixels wide and 360 tall.
            this.cardView.getLayoutParams().width = displayMetrics.widthPixels / 2;
            this.cardView.getLayoutParams().height = displayMetrics.widthPixels / 3;
        }
    }

    public interface BackgroundListener {
    }

    public final Animation bounceAnimation;
    public final Context context;
    public BackgroundListener listener;
    /**
     * The constructor fills this list by copying the caller's list, but the BackgroundItem objects
     * are shared, so favourite flags set here also show in the caller's items.
     */
    public final ArrayList<BackgroundItem> backgrounds = new ArrayList();
    public final String category;
    public final String favouritesKey;
    /**
     * Together with inCurrentTab and selectedPosition, this decides which card shows the selection
     * overlay, which only appears when it equals this adapter's category.
     */
    public String selectedCategory;
    public final SharedPreferences.Editor editor;

    /**
     * The constructor replaces this with the parsed preference value and checks that value for
     * null before using it.
     */
    public ArrayList<FavouriteItem> favourites = new ArrayList();
    public int previousPosition;
    public int selectedPosition;
    public boolean inCurrentTab;


    @Override
    public final int getItemCount() {
        return this.backgrounds.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BackgroundViewHolder holder = (BackgroundViewHolder) viewHolder;
        // If the holder has no position (-1), backgrounds.get throws and the catch below skips the
        // whole bind.
        int adapterPosition = holder.getAdapterPosition();
        try {
            final BackgroundItem item = this.backgrounds.get(adapterPosition);

            // Items still to download show only the download icon, with no favourite or selection marks.
            // Their image is the thumbnail in item.bgName.
            if (item.needsDownload) {
                holder.selectOverlay.setVisibility(View.GONE);
                holder.cornerBadge.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.favouriteIcon.setVisibility(View.GONE);
                // Only items still to download have their thumbnail path passed through
                // UrlRewriter.rewrite before loading.
                Glide.with(this.context).load(UrlRewriter.rewrite(item.bgName)).placeholder(R.drawable.theme_loading)
                        .transition(DrawableTransitionOptions.withCrossFade()).into(holder.thumbnail);
            } else {
                holder.cornerBadge.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.GONE);
                holder.favouriteIcon.setVisibility(View.VISIBLE);
                if (item.isFavourite) {
                    holder.favouriteIcon.setImageResource(R.drawable.ic_favorite);
                } else {
                    holder.favouriteIcon.setImageResource(R.drawable.ic_unfavorite);
                }
                // A bgName containing "FANCY" is given to Glide as a string model; any other value
                // must be an integer resource id in text form, or parseInt throws and the catch
                // below leaves the row partly bound.
                if (item.bgName.contains("FANCY")) {
                    Glide.with(this.context).load(item.bgName).placeholder(R.drawable.theme_loading)
                            .transition(DrawableTransitionOptions.withCrossFade()).into(holder.thumbnail);
                } else {
                    Glide.with(this.context).load(Integer.parseInt(item.bgName)).placeholder(R.drawable.theme_loading)
                            .transition(DrawableTransitionOptions.withCrossFade()).into(holder.thumbnail);
                }
                // category must be non-null for equals; for example category "Car",
                // selectedCategory "Car", inCurrentTab true and selectedPosition 3 put the overlay
                // only on row 3.
                if (this.category.equals(this.selectedCategory) && this.inCurrentTab && this.selectedPosition == adapterPosition) {
                    holder.selectOverlay.setVisibility(View.VISIBLE);
                } else {
                    holder.selectOverlay.setVisibility(View.GONE);
                }
                // The corner badge marks an item whose download is in progress.
                if (item.downloading) {
                    holder.cornerBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.cornerBadge.setVisibility(View.GONE);
                }
            }
            // Listeners are created again on every bind because holders are recycled, so each
            // listener must capture the holder and item bound now.
            holder.favouriteLayout.setOnClickListener(new ActionClickListener(this, 1, holder));
            holder.downloadIcon.setOnClickListener(new BackgroundDownloadClickListener(this, holder, item));
            setItemDescription(holder.thumbnail, item, adapterPosition);
            holder.cardView.setOnClickListener(new ThemeViewClickListener(this, holder, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Only bundled backgrounds of a known category get a description.
    public final void setItemDescription(ImageView imageView, BackgroundItem item, int position) {
          {
            String description;
            // The position indexes the catalog array directly, so backgrounds must follow the
            // order of that category's name array; an index past its end throws, and the exception
            // reaches the catch in onBindViewHolder.
            if (!item.needsDownload && !item.bgName.contains("FANCY")) {
                switch (this.category) {
                    case "Allah":
                        description = ThemeCatalog.allahBackgroundNames[position];
                        break;
                    case "Car":
                        description = ThemeCatalog.carBackgroundNames[position];
                        break;
                    case "Pink":
                        description = ThemeCatalog.pinkBackgroundNames[position];
                        break;
                    case "Jesus":
                        description = ThemeCatalog.jesusBackgroundNames[position];
                        break;
                    case "Animal":
                        description = ThemeCatalog.animalsBackgroundNames[position];
                        break;
                    case "Birds":
                        description = ThemeCatalog.birdsBackgroundNames[position];
                        break;
                    case "Flower":
                        description = ThemeCatalog.flowerBackgroundNames[position];
                        break;
                    case "Fruits":
                        description = ThemeCatalog.fruitBackgroundNames[position];
                        break;
                    case "Glitter":
                        description = ThemeCatalog.glitterBackgroundNames[position];
                        break;
                    case "Hindu":
                        description = ThemeCatalog.hinduBackgroundNames[position];
                        break;
                    case "Nature":
                        description = ThemeCatalog.natureBackgroundNames[position];
                        break;
                    case "Night":
                        description = ThemeCatalog.nightBackgroundNames[position];
                        break;
                    case "Skull":
                        description = ThemeCatalog.skullBackgroundNames[position];
                        break;
                    // Other categories return without changing the view's content description.
                    default:
                        return;
                }
                imageView.setContentDescription(description);
                return;
            }
            return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so its layout params apply, while false leaves attaching the view
        // to the RecyclerView.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.recyclerview_layout, parent, false);
        return new BackgroundViewHolder(itemView);
    }

    public BackgroundsAdapter(Context context, ArrayList<BackgroundItem> backgrounds, String category, String selectedCategory, boolean inCurrentTab, int selectedPosition) {
        this.context = context;
        this.category = category;
        // Equal to category, which is also the preference key read below and the key under which
        // favourites are saved.
        this.favouritesKey = category;
        this.selectedCategory = selectedCategory;
        this.inCurrentTab = inCurrentTab;
        this.backgrounds.addAll(backgrounds);
        this.bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.btn_bounce);
        SharedPreferences preferences = AppPreferences.get(context);
        this.editor = preferences.edit();
        this.selectedPosition = selectedPosition;
        // The key is the category name, for example "Nature"; the TypeToken carries the generic
        // type, so the JSON becomes a list of FavouriteItem rather than untyped maps.
        this.favourites = new JsonConverter().fromJson(preferences.getString(category, null), new TypeToken<ArrayList<FavouriteItem>>() {}.getType());
        // Marks the backgrounds saved for this category as favourites.
        if (this.favourites != null && this.favourites.size() > 0) {
            // For each saved favourite, the first background with an equal bgName is flagged; a
            // favourite with no match is ignored, and the cost is favourites times backgrounds
            // comparisons.
            Iterator<FavouriteItem> it = this.favourites.iterator();
            while (it.hasNext()) {
                String id = it.next().bgName;
                int i = 0;
                while (i < this.backgrounds.size()) {
                    BackgroundItem item = this.backgrounds.get(i);
                    if (item.bgName.equals(id)) {
                        item.isFavourite = true;
                        break;
                    }
                    i++;
                }
            }
        }
    }

    /**
     * apply() stores the value in memory at once and writes it to disk asynchronously; callers
     * must pass the category as the key for the constructor to read it back.
     */
    public final void saveList(String category, ArrayList items) {
        String json = new JsonConverter().toJson(items);
        this.editor.putString(category, json);
        this.editor.apply();
    }
}
