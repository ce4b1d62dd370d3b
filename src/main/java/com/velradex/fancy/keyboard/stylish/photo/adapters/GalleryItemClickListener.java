/*
 * Handles taps in two RecyclerView adapters, chosen by action: action 0 bounces a
 * NeonThemesAdapter card and attaches a NeonThemeAnimationListener, and any other action selects
 * an album in GalleryController's album list. The parent and holder must match the types that
 * action casts to, or the casts throw ClassCastException.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

import com.velradex.fancy.keyboard.stylish.photo.gallery.GalleryController;

public final class GalleryItemClickListener implements View.OnClickListener {
    public final RecyclerView.Adapter parent;
    public final int action;
    public final RecyclerView.ViewHolder holder;

    public GalleryItemClickListener(RecyclerView.Adapter parent, RecyclerView.ViewHolder holder, int action) {
        this.action = action;
        this.parent = parent;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                NeonThemesAdapter adapter = (NeonThemesAdapter) this.parent;
                NeonThemesAdapter.NeonThemeViewHolder viewHolder = (NeonThemesAdapter.NeonThemeViewHolder) this.holder;
                Animation bounceAnim = adapter.bounceAnimation;
                viewHolder.cardView.startAnimation(bounceAnim);
                // The listener is set after startAnimation on the adapter's single bounceAnimation
                // instance, replacing any listener from an earlier tap, so the most recently
                // tapped holder receives the callbacks.
                bounceAnim.setAnimationListener(new NeonThemeAnimationListener(adapter, viewHolder));
                break;
            default:
                GalleryController.AlbumListAdapter albumListAdapter = (GalleryController.AlbumListAdapter) this.parent;
                GalleryController.AlbumListAdapter.AlbumViewHolder albumViewHolder = (GalleryController.AlbumListAdapter.AlbumViewHolder) this.holder;
                GalleryController controller = albumListAdapter.controller;
                try {
                    // Images for the tapped album are requested only while controller.loading is
                    // true; the selection update below runs either way.
                    if (controller.loading) {
                        controller.loadImagesForAlbum(controller.albums.get(
                                albumViewHolder.getAdapterPosition()).bucketId);
                    }
                    // The old selection must be saved before selectedAlbumPosition is overwritten.
                    // For example, moving from album 2 to album 5 calls notifyItemChanged(5) and then notifyItemChanged(2).
                    controller.pendingAlbumIndex = controller.selectedAlbumPosition;
                    int pos = albumViewHolder.getAdapterPosition();
                    controller.selectedAlbumPosition = pos;
                    albumListAdapter.notifyItemChanged(pos);
                    // Redrawing both rows moves the highlight from the old album to the new one;
                    // if the same album is tapped twice, both calls refresh the same row.
                    albumListAdapter.notifyItemChanged(controller.pendingAlbumIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
