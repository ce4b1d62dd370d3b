/*
 * Shows the saved favourite backgrounds as a grid of cards and marks the one that matches the
 * stored selection. The constructor starts LoadFavouriteBackgroundsTask, which fills favourites,
 * selectedId and currentCategory from prefs in the background and then calls notifyDataSetChanged;
 * until then getItemCount is 0. Each bind loads the image with Glide, either as a string or as an
 * int resource id. It also shows the check overlay on the matching row and wires the card to
 * FavouriteDialogListener.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.fancy.keyboard.stylish.photo.R;

import backgroundmodels.FavouriteItem;
import tasks.TaskRunner;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Adapter for the favourite themes grid. The favourites list starts empty, and the constructor
 * starts LoadFavouriteBackgroundsTask for it.
 */
public final class FavouriteBackgroundsAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final LayoutInflater inflater;

    /**
     * Preferences are fetched once per adapter, and the load task reads the stored keys through
     * this same instance.
     */
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor prefsEditor;
    /**
     * -1 means no row is marked. A row sets this while binding only when its id equals selectedId
     * and keyPrefix equals currentCategory.
     */
    public int selectedPosition = -1;
    public int previousPosition = -1;
    public FavouriteSelectionListener listener;
    public ArrayList<FavouriteItem> favourites = new ArrayList<>();
    /**
     * Null until LoadFavouriteBackgroundsTask sets them from the stored selection; before that the
     * list is empty, so no row is bound.
     */
    public String selectedId;
    public String currentCategory;
    public TaskRunner.BackgroundTask<String> loadTask;
    public AlertDialog dialog;
    /**
     * Serves both as the preference key that the favourites list is read from and as the category
     * this adapter stands for when compared with currentCategory.
     */
    public final String keyPrefix;

    /**
     * The activity serves as the context for the inflater, the preferences and the load task.
     */
    public FavouriteBackgroundsAdapter(FragmentActivity fragmentActivity, String keyPrefix) {
        // Set up the context and other necessary components
        this.inflater = LayoutInflater.from(fragmentActivity);
        this.context = fragmentActivity;
        this.keyPrefix = keyPrefix;
        this.prefs = preferenceutils.AppPreferences.get(fragmentActivity);
        this.prefsEditor = prefs.edit();

        // Initialize and execute the LoadFavouriteBackgroundsTask
        if (loadTask == null) {
            // In a new object loadTask is always null, so the constructor always creates the task
            // before running it.
            loadTask = new LoadFavouriteBackgroundsTask(this, fragmentActivity);
        }
        TaskRunner.execute(loadTask);
    }

    /**
     * Listener interface.
     */
    public interface FavouriteSelectionListener {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it; RecyclerView adds the row itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.recyclerview_layout, parent, false);
        return new FavouriteViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        FavouriteViewHolder favouriteViewHolder = (FavouriteViewHolder) viewHolder;
        try {
            int adapterPosition = favouriteViewHolder.getAdapterPosition();
            // Items are looked up by getAdapterPosition, not position. If the holder has no position
            // (-1), get throws, the outer catch logs it, and the row stays unbound.
            FavouriteItem favouriteItem = favourites.get(adapterPosition);
            // These overlays are hidden on every bind because a recycled holder may still show
            // them from an earlier row.
            favouriteViewHolder.cornerNew.setVisibility(View.GONE);
            favouriteViewHolder.downloadIcon.setVisibility(View.GONE);
            favouriteViewHolder.favouriteIcon.setVisibility(View.GONE);
            // An id containing "FANCY" is loaded as a string. Any other id must parse as an int
            // resource id. If it doesn't, the catch returns early, and the row gets no image, mark
            // or click listener.
            boolean isFancy = favouriteItem.bgName.contains("FANCY");

            ImageView imageView = favouriteViewHolder.background;

            boolean sameCategory;
            try {
                if (isFancy) {
                    // Glide treats the string as a URI or path and the parsed int as a drawable
                    // resource id.
                    Glide.with(context).load(favouriteItem.bgName).placeholder(R.drawable.theme_loading).into(imageView);
                } else {
                    Glide.with(context).load(Integer.parseInt(favouriteItem.bgName)).placeholder(R.drawable.theme_loading).into(imageView);
                }
                // The selection mark can only show when this adapter's keyPrefix equals
                // currentCategory.
                sameCategory = keyPrefix.equals(currentCategory);
            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
            View view = favouriteViewHolder.selectOkBackground;
            try {
                // sameCategory is tested first, so selectedId is only read when the categories
                // match.
                if (sameCategory && selectedId.equals(favouriteItem.bgName)) {
                    // selectedPosition is set as a side effect of binding, so it only points at
                    // the matching row once that row has been bound.
                    selectedPosition = adapterPosition;
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }

                // The zero-based bind position is appended with no separator.
                imageView.setContentDescription(context.getString(R.string.favourite) + position);
                // A fresh FavouriteDialogListener is attached on every bind, replacing the one
                // left from the holder's previous row.
                favouriteViewHolder.cardItem.setOnClickListener(new FavouriteDialogListener(this, favouriteViewHolder));
            } catch (Exception exception2) {
                exception2.printStackTrace();
            }
        } catch (Exception exception3) {
            exception3.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Zero until the load task has replaced favourites.
        return favourites.size();
    }

    /**
     * An inner class, so its constructor can read the outer context to get the screen width.
     */
    public final class FavouriteViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder from recyclerview_layout, using the same ids as the
         * other theme grids.
         */
        public final ImageView background;
        public final ImageView favouriteIcon;
        public final CardView cardItem;
        public final ImageView downloadIcon;
        public final RelativeLayout selectOkBackground;
        public final CardView cornerNew;

        public FavouriteViewHolder(@NonNull View itemView) {
            super(itemView);
            this.background = itemView.findViewById(R.id.bg_button);
            this.favouriteIcon = itemView.findViewById(R.id.fav_im);
            this.cardItem = itemView.findViewById(R.id.card_item_bg);
            this.downloadIcon = itemView.findViewById(R.id.download_imageview);
            this.selectOkBackground = itemView.findViewById(R.id.select_ok_bg);
            this.cornerNew = itemView.findViewById(R.id.cornerNew);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // The card is half the screen width wide and a third of it high. For example, 1080 px
            // gives 540 x 360.
            this.cardItem.getLayoutParams().width = displayMetrics.widthPixels / 2;
            this.cardItem.getLayoutParams().height = displayMetrics.widthPixels / 3;
        }
    }
}
