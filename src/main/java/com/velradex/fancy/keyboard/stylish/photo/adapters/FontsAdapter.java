/*
 * Lists font names, each shown in its own typeface from FontStyles, with the selected row drawn as
 * white text on a colored card and the other rows as black text on white. A card click goes to a
 * DialogClickListener of type 1. FontAnimationListener later updates selectedPosition and
 * previousPosition and redraws the affected rows, so the highlight moves on the next bind.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.activities.DialogClickListener;

import util.FontStyles;

public final class FontsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final String[] fontNames;
    public int selectedPosition;
    public Animation bounceAnimation;
    public FontSelectListener listener;
    public Context context;
    /**
     * -1 means no earlier selection has been recorded yet.
     */
    public int previousPosition = -1;

    public interface FontSelectListener {
        void onSelected(int position);
    }

    public static final class FontViewHolder extends RecyclerView.ViewHolder {
        public final CardView card;
        public final TextView label;

        public FontViewHolder(View view) {
            super(view);
            this.label = view.findViewById(R.id.effect);
            this.card = view.findViewById(R.id.text_card);
        }
    }

    @Override
    public final int getItemCount() {
        return this.fontNames.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FontViewHolder holder = (FontViewHolder) viewHolder;
        int cardColor;
        int adapterPosition = holder.getAdapterPosition();
        // fontNames and FontStyles.getFont must agree on indices, since both use the same
        // position.
        holder.label.setText(this.fontNames[adapterPosition]);
        holder.label.setTypeface(FontStyles.getFont(this.context, adapterPosition));
        // Only the row equal to selectedPosition is highlighted; a value outside 0 to length-1
        // highlights none.
        if (this.selectedPosition == adapterPosition) {
            holder.label.setTextColor(Color.parseColor("#ffffff"));
            cardColor = Color.parseColor("#009688");
        } else {
            holder.label.setTextColor(Color.BLACK);
            cardColor = Color.parseColor("#ffffff");
        }
        holder.card.setCardBackgroundColor(cardColor);
        holder.card.setOnClickListener(new DialogClickListener(this, 1, holder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so layout params declared on the item's root view are not
        // applied.
        return new FontViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_layout, null));
    }

    public FontsAdapter(Context context, String[] fonts, int selectedPosition) {
        this.fontNames = fonts;
        this.context = context;
        this.bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce_animation);
        this.selectedPosition = selectedPosition;
    }
}
