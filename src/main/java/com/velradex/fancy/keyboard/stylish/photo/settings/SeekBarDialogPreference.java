/*
 * Shows a dialog with a seek bar for choosing the keyboard height as a percentage from 50 to 150,
 * stored as a float scale under the preference's key. onCreateDialogView finds the bar and its
 * label, and onBindDialogView loads the stored scale. onProgressChanged keeps the label current,
 * and onClick saves the choice on OK or removes the key on Default. All storage and formatting go
 * through formatter, which must hold a HeightScaleFormatter before the dialog opens.
 */
package com.velradex.fancy.keyboard.stylish.photo.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velradex.fancy.keyboard.stylish.photo.R;

public final class SeekBarDialogPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener
{

    /**
     * This interface declares no methods, so every use casts formatter to HeightScaleFormatter.
     */
    public interface ValueFormatter
    {
    }

    public TextView valueText;
    public SeekBar seekBar;
    public ValueFormatter formatter;

    /**
     * Seek bar progress runs from 0 to 100 and is shifted by MIN_VALUE to give the percent.
     */
    private static final int MIN_VALUE = 50;
    private static final int MAX_VALUE = 150;

    @Override
    public void onBindDialogView(View v)
    {
        super.onBindDialogView(v);
        final HeightScaleFormatter scale = (HeightScaleFormatter) this.formatter;
        final float storedScale = scale.preferences.getFloat("pref_keyboard_height_scale", -1.0f);
        // Example: a stored 2.0 gives 200, so the label reads "200%" while progress is clamped to
        // 150 and becomes 100. A missing key gives 100 and a progress of 50.
        final int value = Math.round((storedScale == -1.0f ? scale.defaultScale : storedScale) * 100.0f);
        valueText.setText(scale.formatPercent(value));
        seekBar.setProgress(Math.min(MAX_VALUE, Math.max(MIN_VALUE, value)) - MIN_VALUE);
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        super.onClick(dialog, which);

        final String key = getKey();
        if (which == DialogInterface.BUTTON_NEUTRAL)
        { // Default
            // Removing the key makes later reads return the -1 sentinel, which falls back to the
            // default scale of 1.0, shown as "100%".
            final int defaultValue = Math.round(
                    ((HeightScaleFormatter) formatter).defaultScale * 100
            );
            setSummary(((HeightScaleFormatter) formatter).formatPercent(defaultValue));
            ((HeightScaleFormatter) formatter).preferences.edit().remove(key).apply();
        }
        else if (which == DialogInterface.BUTTON_POSITIVE)
        { // OK
            // Example: a progress of 30 gives 80, saved as 0.8 with the summary "80%". Cancel
            // matches neither branch and leaves storage as it was.
            final int value = Math.min(MAX_VALUE, Math.max(MIN_VALUE, seekBar.getProgress() + MIN_VALUE));
            setSummary(((HeightScaleFormatter) formatter).formatPercent(value));
            ((HeightScaleFormatter) formatter).preferences.edit().putFloat(
                    key,
                    value / 100f
            ).apply();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        final int value = Math.min(MAX_VALUE, Math.max(MIN_VALUE, progress + MIN_VALUE));
        // This runs for user drags and for setProgress calls, so the label follows the bar either
        // way.
        valueText.setText(((HeightScaleFormatter) formatter).formatPercent(value));
        if (!fromUser)
        {
            this.seekBar.setProgress(value - MIN_VALUE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public View onCreateDialogView()
    {
        final View view = super.onCreateDialogView();
        seekBar = view.findViewById(R.id.seek_bar_dialog_bar);
        // Fields set here are used by onBindDialogView, which DialogPreference calls after
        // creating the view.
        seekBar.setMax(MAX_VALUE - MIN_VALUE);
        seekBar.setOnSeekBarChangeListener(this);
        this.valueText = view.findViewById(R.id.seek_bar_dialog_value);
        return view;
    }

    @Override
    public void onPrepareDialogBuilder(AlertDialog.Builder builder)
    {
        // All three buttons report to this preference's onClick.
        builder.setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, this)
                .setNeutralButton(R.string.button_default, this);
    }

    public SeekBarDialogPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setDialogLayoutResource(R.layout.seek_bar_dialog_kbd);
    }
}
