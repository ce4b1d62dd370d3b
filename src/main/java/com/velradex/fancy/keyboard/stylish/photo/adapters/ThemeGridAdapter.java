/*
 * Binds each saved favourite to a grid card and holds the state that this package's click
 * listeners and ApplyThemeTask share. Binding loads the card image with Glide from a file path or
 * a numeric resource id, and shows the tick overlay on the item whose id equals selectedId. It
 * also wires the card to an ActionClickListener. ApplyThemeTask, RemoveFavouriteClickListener and
 * the dialog listeners read and write the public fields dialog, selectedPosition,
 * previousPosition, fontColor and seekTextValue directly, so those classes share their meaning.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.activities.ActionClickListener;

import themes.FavouriteItem;
import tasks.TaskRunner;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid of saved favourite themes for one category key. The constructor starts LoadFavouriteThemesTask,
 * which fills themes and selectedId.
 */
public final class ThemeGridAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final LayoutInflater inflater;
    public final String category;
    /**
     * Set by the constructor and overwritten by ApplyThemeTask with 0, 1 or 2 according to the
     * category.
     */
    public int subCategory;
    public AlertDialog dialog;

    public ArrayList<FavouriteItem> themes = new ArrayList<>();

    public final SharedPreferences prefs;
    public final SharedPreferences.Editor prefsEditor;
    /**
     * -1 means no row is selected; onBindViewHolder and ApplyThemeTask both update it.
     */
    public int selectedPosition = -1;
    public int previousPosition = -1;
    public ThemeSelectionListener listener;
    public String selectedId;
    public TaskRunner.BackgroundTask<String> loadTask;
    public int fontColor;
    public int seekTextValue;

    public ThemeGridAdapter(Activity activity, LayoutInflater inflater, String category, int subCategory) {
        this.inflater = inflater;
        this.context = activity;
        this.category = category;
        this.subCategory = subCategory;
        this.prefs = preferenceutils.AppPreferences.get(activity);
        this.prefsEditor = prefs.edit();

        // loadTask has no initializer and is still null here, so each construction creates and
        // starts a new task; themes may still be empty when the first rows are requested.
        if (loadTask == null) {
            loadTask = new LoadFavouriteThemesTask(this, activity, category);
        }
        TaskRunner.execute(loadTask);
    }

    /**
     * Listener interface.
     */
    public interface ThemeSelectionListener {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.recyclerview_layout, parent, false);
        return new ThemeViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ThemeViewHolder themeViewHolder = (ThemeViewHolder) viewHolder;
        try {
            int adapterPosition = themeViewHolder.getAdapterPosition();
            FavouriteItem favouriteItem = themes.get(adapterPosition);
            themeViewHolder.cornerNew.setVisibility(View.GONE);
            themeViewHolder.downloadIcon.setVisibility(View.GONE);
            themeViewHolder.favouriteIcon.setVisibility(View.GONE);
            // An id containing "/" is loaded as a path; any other id must parse as an int
            // resource. A non-numeric id without a slash throws, is caught, and returns before the
            // tick overlay and click listener are set.
            boolean isPath = favouriteItem.id.contains("/");

            ImageView imageView = themeViewHolder.background;
            boolean selected;
            try {
                if (isPath) {
                    Glide.with(context).load(favouriteItem.id).placeholder(R.drawable.theme_loading).into(imageView);
                } else {
                    Glide.with(context).load(Integer.parseInt(favouriteItem.id)).placeholder(R.drawable.theme_loading).into(imageView);
                }
                // Selection is decided by comparing ids, not positions, so the tick follows the
                // item when other items are removed.
                selected = favouriteItem.id.equals(selectedId);
            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
            View view = themeViewHolder.selectOkBackground;
            try {
                if (selected) {
                    // Binding the selected item also records its row in selectedPosition, which
                    // ApplyThemeTask later copies into previousPosition.
                    selectedPosition = adapterPosition;
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
                // Descriptions are 1-based, so row 0 reads "Favourite Keyboard 1".
                imageView.setContentDescription("Favourite Keyboard " + (adapterPosition + 1));
                themeViewHolder.cardItem.setOnClickListener(new ActionClickListener(this, 2, themeViewHolder));
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public final class ThemeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView background;
        public final ImageView favouriteIcon;
        public final CardView cardItem;
        public final ImageView downloadIcon;
        public final RelativeLayout selectOkBackground;
        public final CardView cornerNew;

        public ThemeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.background = itemView.findViewById(R.id.bg_button);
            this.favouriteIcon = itemView.findViewById(R.id.fav_im);
            this.cardItem = itemView.findViewById(R.id.card_item_bg);
            this.downloadIcon = itemView.findViewById(R.id.download_imageview);
            this.selectOkBackground = itemView.findViewById(R.id.select_ok_bg);
            this.cornerNew = itemView.findViewById(R.id.cornerNew);
            // Each card is sized from the screen width: on a 1080-pixel-wide screen it becomes 540
            // by 360 pixels.
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            this.cardItem.getLayoutParams().width = displayMetrics.widthPixels / 2;
            this.cardItem.getLayoutParams().height = displayMetrics.widthPixels / 3;
        }
    }
}
