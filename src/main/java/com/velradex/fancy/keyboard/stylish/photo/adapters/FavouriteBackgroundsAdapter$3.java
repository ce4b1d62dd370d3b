package com.velradex.fancy.keyboard.stylish.photo.adapters;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import backgroundmodels.FavouriteItem;

/**
 * Subclassing TypeToken keeps the ArrayList<FavouriteItem> type argument past erasure for
 * JSON parsing.
 */
class FavouriteBackgroundsAdapter$3 extends TypeToken<ArrayList<FavouriteItem>> {
    public FavouriteBackgroundsAdapter$3() {
    }
}
