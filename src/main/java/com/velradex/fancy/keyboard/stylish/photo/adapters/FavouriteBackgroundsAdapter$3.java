package com.velradex.fancy.keyboard.stylish.photo.adapters;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import backgrounds.FavouriteBackground;

/**
 * Subclassing TypeToken keeps the ArrayList<FavouriteBackground> type argument past erasure for
 * JSON parsing.
 */
class FavouriteBackgroundsAdapter$3 extends TypeToken<ArrayList<FavouriteBackground>> {
    public FavouriteBackgroundsAdapter$3() {
    }
}
