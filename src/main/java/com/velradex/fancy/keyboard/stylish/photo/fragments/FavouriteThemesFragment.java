/*
 * Builds a grid page for one theme kind from its fragment arguments and registers itself as the
 * adapter's selection listener.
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

import com.velradex.fancy.keyboard.stylish.photo.adapters.ThemeGridAdapter;

/**
 * One page of the favourites screen: the favourite themes of one kind (arguments "category_name" =
 * the ThemeCatalog.themeFolders key, "sub_category" = its index) in a two-column ThemeGridAdapter
 * grid. ApplyThemeTask reports the applied theme's text colour to fontColorListener.
 */
public class FavouriteThemesFragment extends Fragment implements ThemeGridAdapter.ThemeSelectionListener {
    public FontColorListener fontColorListener;
    public ThemeGridAdapter adapter;

    public interface FontColorListener {
        void onFontColorChanged(int fontColor);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws when no arguments were given; a missing "sub_category" reads as
        // 0 and a missing "category_name" as null.
        Bundle args = requireArguments();
        // The page is a two-column RecyclerView built in code, with no layout file.
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 2));
        // The adapter gets the hosting activity as its context, not the fragment, along with this
        // fragment's inflater.
        adapter = new ThemeGridAdapter(requireActivity(), inflater, args.getString("category_name"), args.getInt("sub_category"));
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
