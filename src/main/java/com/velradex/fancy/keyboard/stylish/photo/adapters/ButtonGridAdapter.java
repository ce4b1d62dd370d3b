/*
 * Shows a grid of image cards, one per entry of the int array, each loaded through Glide, and puts
 * a check image on the card at selectedPosition. The card size is worked out once from the screen
 * width, and the same layout params object is given to every card at bind time. Selection changes
 * only through selectByCode, which maps a code through a fixed table, or selectPosition, which can
 * remap it first. Both refresh the old and new rows, then report the new position to the listener.
 * With no listener set, both change nothing. themeList holds the attached RecyclerView and is
 * cleared on detach.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.velradex.fancy.keyboard.stylish.photo.R;

import app.keyboard.themes.ThemeCatalog;

public final class ButtonGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Animation bounceAnimation;
    /**
     * Each entry goes to Glide's load(Integer), which treats it as a resource id. The array length
     * is the item count.
     */
    public final int[] colors;
    public final Context context;
    /**
     * One instance is shared by every bound card, so changing it changes the size of all cards.
     */
    public final FrameLayout.LayoutParams itemLayoutParams;
    /**
     * While this is null, selectByCode and selectPosition leave selectedPosition and the rows
     * untouched.
     */
    public OnPositionChangedListener listener;
    /**
     * This is the adapter position whose card shows the check image. It need not be in range; when
     * it isn't, no card shows the check.
     */
    public int selectedPosition;
    /** The grid this adapter is attached to, or null. */
    public RecyclerView themeList;

    public interface OnPositionChangedListener {
        /**
         * Receives selectedPosition after the old and new rows have been queued for rebinding.
         */
        void onPositionChanged(int position);
    }

    public ButtonGridAdapter(int selectedPosition, Context context, int[] colors) {
        this.colors = colors;
        this.selectedPosition = selectedPosition;
        this.context = context;
        this.bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce_animation);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Width is the screen width over 3.2, truncated, and height is a quarter of the screen
        // width. For example, 1080 px gives 337 x 270.
        this.itemLayoutParams = new FrameLayout.LayoutParams((int) (displayMetrics.widthPixels / 3.2f), displayMetrics.widthPixels / 4);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        themeList = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        themeList = null;
    }

    @Override
    public final int getItemCount() {
        return this.colors.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ButtonViewHolder holder = (ButtonViewHolder) viewHolder;
        // The check image and the loaded image are keyed to the holder's adapter position. The
        // content description uses the bind position argument.
        int adapterPosition = holder.getAdapterPosition();
        holder.cardView.setLayoutParams(this.itemLayoutParams);
        // INVISIBLE keeps the check image's space in the layout, so selected and unselected cards
        // lay out the same.
        if (this.selectedPosition == adapterPosition) {
            holder.selectOkImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectOkImage.setVisibility(View.INVISIBLE);
        }
        ImageView imageView = holder.backgroundImage;
        Glide.with(this.context).load(this.colors[adapterPosition]).into(imageView);
        // keyNames needs at least as many entries as colors, or this index throws.
        imageView.setContentDescription(ThemeCatalog.keyNames[position]);
        imageView.setOnClickListener(new AdapterClickListener(this, holder, 0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout params are not applied. Card size
        // comes from itemLayoutParams, set in onBindViewHolder().
        return new ButtonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.button_layout, null));
    }

    /**
     * Codes 0..24 map through the table to positions 51..58. Any other code, including negatives
     * and 25 or more, maps to 59. Several codes share a target: 3, 4, 5 and 10 all go to 54, and
     * 11 is the only code that gives 57. For example, 24 gives 58 and 30 gives 59. The result is
     * used as an adapter position, so colors needs more than 59 entries for that row to exist.
     */
    public final void selectByCode(int i) {
        switch (i) {
            case 0:
                i = 51;
                break;
            case 1:
                i = 52;
                break;
            case 2:
                i = 53;
                break;
            case 3:
                i = 54;
                break;
            case 4:
                i = 54;
                break;
            case 5:
                i = 54;
                break;
            case 6:
                i = 55;
                break;
            case 7:
                i = 56;
                break;
            case 8:
                i = 51;
                break;
            case 9:
                i = 56;
                break;
            case 10:
                i = 54;
                break;
            case 11:
                i = 57;
                break;
            case 12:
                i = 56;
                break;
            case 13:
                i = 56;
                break;
            case 14:
                i = 56;
                break;
            case 15:
                i = 56;
                break;
            case 16:
                i = 56;
                break;
            case 17:
                i = 56;
                break;
            case 18:
                i = 56;
                break;
            case 19:
                i = 52;
                break;
            case 20:
                i = 56;
                break;
            case 21:
                i = 52;
                break;
            case 22:
                i = 56;
                break;
            case 23:
                i = 56;
                break;
            case 24:
                i = 58;
                break;
            default:
                i = 59;
                break;
        }
        if (this.listener != null) {
            try {
                // notifyItemChanged() gets the old position before selectedPosition is overwritten, then the new
                // one. Only after both calls does the listener get the new value.
                notifyItemChanged(this.selectedPosition);
                this.selectedPosition = i;
                notifyItemChanged(i);
                this.listener.onPositionChanged(this.selectedPosition);
            } catch (Exception e) {
                // An exception from a notify call or the listener is printed and swallowed.
                // selectedPosition may already hold the new value, and the listener may not have
                // been told.
                e.printStackTrace();
            }
        }
    }

    /**
     * When remap is true, codes 23..63 are remapped with the same table as
     * ThemeAdapter.remapIconCode. Other values, and every value when remap is false, are used as
     * given.
     */
    public final void selectPosition(int i, boolean remap) {
        // Examples: 44 becomes 60 and 30 becomes 25, while 10 or 64 stay as given.
        if (remap) {
            switch (i) {
                case 35:
                    i = 21;
                    break;
                case 23:
                case 27:
                case 28:
                case 32:
                case 39:
                    i = 22;
                    break;
                case 24:
                case 25:
                case 26:
                case 33:
                case 36:
                case 38:
                    i = 23;
                    break;
                case 29:
                case 43:
                    i = 24;
                    break;
                case 30:
                case 31:
                case 34:
                case 37:
                    i = 25;
                    break;
                case 40:
                    i = 26;
                    break;
                case 41:
                    i = 27;
                    break;
                case 42:
                    i = 28;
                    break;
                case 44:
                    i = 60;
                    break;
                case 45:
                    i = 61;
                    break;
                case 46:
                case 47:
                    i = 62;
                    break;
                case 48:
                    i = 63;
                    break;
                case 49:
                case 50:
                    i = 64;
                    break;
                case 51:
                    i = 65;
                    break;
                case 52:
                    i = 66;
                    break;
                case 53:
                    i = 67;
                    break;
                case 54:
                    i = 68;
                    break;
                case 55:
                    i = 69;
                    break;
                case 56:
                    i = 70;
                    break;
                case 57:
                    i = 71;
                    break;
                case 58:
                    i = 72;
                    break;
                case 59:
                    i = 73;
                    break;
                case 60:
                    i = 74;
                    break;
                case 61:
                    i = 75;
                    break;
                case 62:
                    i = 76;
                    break;
                case 63:
                    i = 77;
                    break;
            }
        }
        // Same update order as selectByCode, and likewise nothing happens without a listener.
        if (this.listener != null) {
            try {
                notifyItemChanged(this.selectedPosition);
                this.selectedPosition = i;
                notifyItemChanged(i);
                this.listener.onPositionChanged(this.selectedPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the three child views once per holder, so binds don't repeat the lookups.
     */
    public static final class ButtonViewHolder extends RecyclerView.ViewHolder {
        public final ImageView backgroundImage;
        public final CardView cardView;
        public final ImageView selectOkImage;

        public ButtonViewHolder(View view) {
            super(view);
            this.backgroundImage = view.findViewById(R.id.bg_button);
            this.cardView = view.findViewById(R.id.card_item_bg);
            this.selectOkImage = view.findViewById(R.id.select_ok_bg);
        }
    }
}
