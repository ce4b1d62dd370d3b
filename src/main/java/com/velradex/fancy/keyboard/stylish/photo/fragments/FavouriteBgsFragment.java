/*
 * Shows one category's saved backgrounds and keeps the other favourites pages in step when a
 * background is applied. onCreateView builds the grid and its adapter and registers this fragment
 * as the adapter's listener. applyBackground then walks the sibling fragments of the same
 * FragmentManager, writes their adapters' selection fields directly and asks each adapter to
 * rebind.
 */
package com.velradex.fancy.keyboard.stylish.photo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.adapters.FavouriteBackgroundsAdapter;
import com.velradex.fancy.keyboard.stylish.photo.adapters.ThemeGridAdapter;

/**
 * One page of the favourites screen: the favourite backgrounds of one category (argument
 * "category_name", the key their list is saved under; "fav_downloaded_bgs" is "no" for favourites,
 * "yes" for downloads) in a two-column FavouriteBackgroundsAdapter grid.
 */
public class FavouriteBgsFragment extends Fragment implements FavouriteBackgroundsAdapter.FavouriteSelectionListener {
    public FavouriteBackgroundsAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 2));
        // requireArguments throws when the fragment was created without arguments, so the category
        // must be supplied.
        adapter = new FavouriteBackgroundsAdapter(requireActivity(), requireArguments().getString("category_name"));
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * Called by SetBackgroundTask once image (a drawable id as text or a FANCY path) is saved as
     * the keyboard background: the other favourites pages drop their selection mark, since this
     * page's category now holds the current background and no theme is applied.
     */
    public void applyBackground(String image) {
        for (Fragment fragment : getParentFragmentManager().getFragments()) {
            // Pages whose view hasn't been created have no adapter yet and are skipped, and this
            // page keeps its own selection.
            if (fragment instanceof FavouriteBgsFragment && fragment != this && ((FavouriteBgsFragment) fragment).adapter != null) {
                FavouriteBackgroundsAdapter other = ((FavouriteBgsFragment) fragment).adapter;
                // Each other page records this page's key prefix and the applied image, position
                // -1 clears its marked row, and notifyDataSetChanged rebinds every row with the
                // new fields.
                other.currentCategory = adapter.keyPrefix;
                other.selectedId = image;
                other.selectedPosition = -1;
                other.notifyDataSetChanged();
            } else if (fragment instanceof FavouriteThemesFragment && ((FavouriteThemesFragment) fragment).adapter != null) {
                ThemeGridAdapter themes = ((FavouriteThemesFragment) fragment).adapter;
                // The themes page takes the R.string.empty text as its selected id, with position
                // -1 and a full rebind.
                themes.selectedId = getString(R.string.empty);
                themes.selectedPosition = -1;
                themes.notifyDataSetChanged();
            }
        }
    }
}
