/*
 * Maps the slider position to a colour by blending a fixed palette, the same colours its track
 * shows, and forwards every progress change as that colour. The bar registers itself as the
 * SeekBar's own change listener, so callers attach through setOnColorSeekbarChangeListener
 * instead.
 */
package com.velradex.fancy.keyboard.stylish.photo.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The app's colour slider: progress 0..2000 runs from black through the hues to white (0 is black,
 * 2000 white), drawn as a gradient track. The listener gets the colour at the new position.
 */
public class ColorPickerSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    public static final int MAX = 2000;
    private static final int[] PALETTE = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.WHITE};
    private OnColorSeekBarChangeListener listener;

    public interface OnColorSeekBarChangeListener {
        void onColorChanged(SeekBar seekBar, int color, boolean fromUser);
    }

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(MAX);
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, PALETTE));
        // A later setOnSeekBarChangeListener call would replace this registration and stop the
        // colour callbacks.
        super.setOnSeekBarChangeListener(this);
    }

    public void setOnColorSeekbarChangeListener(OnColorSeekBarChangeListener colorListener) {
        listener = colorListener;
    }

    /** The colour at a progress value, linear between neighbouring palette colours. */
    public static int colorAt(int progress) {
        // Progress is clamped to 0..MAX and then mapped onto the 7 gaps between the 8 palette
        // colours. For 1000, 1000*7/2000 = 3.5, so index 3 (green) blends halfway to cyan and
        // gives rgb(0, 255, 128).
        float position = Math.max(0, Math.min(MAX, progress)) * (PALETTE.length - 1) / (float) MAX;
        // At 2000 the position is 7; capping the index at 6 keeps index+1 inside the array and
        // gives fraction 1, so the result is exactly white.
        int index = Math.min((int) position, PALETTE.length - 2);
        float fraction = position - index;
        int from = PALETTE[index];
        int to = PALETTE[index + 1];
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * fraction),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * fraction),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
            listener.onColorChanged(seekBar, colorAt(progress), fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
