/*
 * Builds the keyboard preferences screen from XML and removes entries that the resource config or
 * the device does not support. It then wires each toggle to a listener that stores the toggle's
 * new value in the SharedPreferences from AppPreferences. The fragment registers itself for
 * changes to those preferences. As a result, the vibration-duration and keypress-volume entries
 * stay enabled only while vibration or sound is on. onCreate sets their first state and
 * onSharedPreferenceChanged repeats the same checks. onResume syncs the vibration and number-row
 * switches from storage, and onDestroy removes the change listener.
 */
package com.velradex.fancy.keyboard.stylish.photo.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.SwitchPreference;

import preferenceutils.AppPreferences;

import com.velradex.fancy.keyboard.stylish.photo.R;

import appsettings.AppState;
import settingsbase.SettingsBaseFragment;
import utils.ActivityHelper;
import feedback.DeviceCapabilities;

public final class KeyboardPreferencesSettingsFragment extends SettingsBaseFragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The XML must be loaded before any findPreference call below, because every lookup
        // searches the inflated hierarchy.
        addPreferencesFromResource(R.xml.prefs_screen_preferences);

        // An exception at any step ends the rest of this setup, listener wiring included. The
        // exception is only printed, so the screen still opens with whatever was configured before
        // the failure.
        try {
            Resources res = getResources();

            final Activity activity = getActivity();
            ActivityHelper.applyDefaults(activity);

            // Hide the voice key option if necessary.
            if (!res.getBoolean(R.bool.config_enable_show_voice_key_option))
            {
                final PreferenceGroup preferenceScreen = getPreferenceScreen();
                // If the XML omits the key, the lookup returns null and the removal is skipped.
                Preference voicePreference = preferenceScreen.findPreference("pref_voice_input_key");
                if (voicePreference != null)
                {
                    preferenceScreen.removePreference(voicePreference);
                }
            }

            if (!DeviceCapabilities.instance.hasVibrator())
            {
                // The cast and the removal assume that "category_key_press" is a
                // PreferenceCategory holding the vibration switch.
                PreferenceCategory feedbackCategory = (PreferenceCategory) findPreference("category_key_press");
                feedbackCategory.removePreference(findPreference("vibrate_on"));
            }

            // Hide the key preview popup option if necessary.
            if (!res.getBoolean(R.bool.config_enable_show_key_preview_popup_option))
            {
                final PreferenceGroup preferenceScreen = getPreferenceScreen();
                Preference popupPreference = preferenceScreen.findPreference("popup_on");
                if (popupPreference != null)
                {
                    preferenceScreen.removePreference(popupPreference);
                }
            }

            SharedPreferences prefs = AppPreferences.get(activity);
            // Vibration state is read through AppState rather than a raw key, which matches how
            // VibrationPreferenceListener writes it.
            final boolean isVibrationEnabled = AppState.isVibrationEnabled(prefs, res);
            final Preference vibrationDurationSettingsPref = getPreferenceScreen().
                                                     findPreference("pref_vibration_duration_settings");
            if (vibrationDurationSettingsPref != null) {
                vibrationDurationSettingsPref.setEnabled(isVibrationEnabled);
            }

            // If "sound_on" was never stored, config_default_sound_enabled decides whether the
            // volume entry starts enabled.
            final boolean isSoundOn = prefs.getBoolean("sound_on",
                    res.getBoolean(R.bool.config_default_sound_enabled));
            final Preference volumePref = getPreferenceScreen().findPreference("pref_keypress_sound_volume");
            if (volumePref != null) {
                volumePref.setEnabled(isSoundOn);
            }

            // Setup for "Keyboard Height" seek bar preference.
            final SharedPreferences defaultPrefs = AppPreferences.get(activity);
            final SeekBarDialogPreference keyboardHeightPref = (SeekBarDialogPreference)
                    findPreference("pref_keyboard_height_scale");
            if (keyboardHeightPref != null) {
                // The formatter must be set before the dialog opens, because
                // SeekBarDialogPreference casts it to HeightScaleFormatter and reads its
                // preferences.
                keyboardHeightPref.formatter = new HeightScaleFormatter(defaultPrefs);
                // A stored value of -1 means no custom height, so the default scale of 1.0 is shown.
                final float storedScale = defaultPrefs.getFloat("pref_keyboard_height_scale", -1.0f);
                // Example: a stored 1.25 gives 125 and the summary "125%"; the -1 sentinel gives
                // 100 and "100%".
                final int percent = Math.round((storedScale == -1.0f ? 1.0f : storedScale) * 100.0f);
                keyboardHeightPref.setSummary(((HeightScaleFormatter) keyboardHeightPref.formatter).formatPercent(percent));
            }

            Preference numberRowPreference = findPreference("pref_show_number_row");
            Preference hintsPreference = findPreference("pref_show_hints");
            Preference vibrationPreference = findPreference("vibrate_on");
            Preference soundPreference = findPreference("sound_on");
            Preference popupPreference = findPreference("popup_on");
            Preference autoCapPreference = findPreference("auto_cap");
            Preference doubleSpacePreference = findPreference("pref_key_use_double_space_period");

            SharedPreferences preferences = AppPreferences.get(activity);

            // Registering here makes every later write, including those made by the listeners
            // below, trigger onSharedPreferenceChanged, which refreshes the dependent entries.
            preferences.registerOnSharedPreferenceChangeListener(this);

            numberRowPreference.setOnPreferenceChangeListener(new NumberRowPreferenceListener(preferences));
            hintsPreference.setOnPreferenceChangeListener(new HintsPreferenceListener(preferences));

            // Only this listener is null-checked, because "vibrate_on" is removed above on devices
            // without a vibrator.
            if (vibrationPreference != null)
                vibrationPreference.setOnPreferenceChangeListener(new VibrationPreferenceListener(
                        preferences)
                );

            soundPreference.setOnPreferenceChangeListener(new SoundPreferenceListener(preferences));

            popupPreference.setOnPreferenceChangeListener(new PopupPreferenceListener(preferences));

            autoCapPreference.setOnPreferenceChangeListener(new AutoCapPreferenceListener(preferences));

            doubleSpacePreference.setOnPreferenceChangeListener(
                        new DoubleSpacePeriodPreferenceListener(preferences)
                );


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The casts assume these keys are SwitchPreferences in the XML.
        SwitchPreference vibrationPreference = (SwitchPreference) findPreference(
                "vibrate_on");

        SwitchPreference numberRowPreference = (SwitchPreference) findPreference(
                "pref_show_number_row");

        if (vibrationPreference != null){
            Activity activity = getActivity();
            Resources resources = getResources();

            // Both switches are reread on each resume, so they match the stored values each time
            // the screen returns.
            boolean vibrationEnabled = AppState.isVibrationEnabled(
                    AppPreferences.get(activity),
                    resources
            );

            if (vibrationEnabled) {
                vibrationPreference.setChecked(true);

            } else {
                vibrationPreference.setChecked(false);
            }
        }

        if (numberRowPreference != null){

            SharedPreferences preferences = AppPreferences.get(getActivity());

            // The number row counts as off when its key has never been written.
            if (preferences.getBoolean(
                    "pref_show_number_row",
                    false
            )) {
                numberRowPreference.setChecked(true);

            } else {
                numberRowPreference.setChecked(false);
            }
        }


    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
    {
        // The prefs and key arguments are ignored. Both dependent entries are recomputed on any
        // change using the same rules as onCreate, so those two places must stay in step.
        try {
            final Activity activity = getActivity();
            SharedPreferences preferences = AppPreferences.get(activity);
            Resources resources = getResources();

            final boolean isVibrationEnabled = AppState.isVibrationEnabled(preferences, resources);
            final Preference vibrationDurationSettingsPref = getPreferenceScreen().
                                                     findPreference("pref_vibration_duration_settings");
            if (vibrationDurationSettingsPref != null) {
                vibrationDurationSettingsPref.setEnabled(isVibrationEnabled);
            }
    
            final boolean isSoundOn = preferences.getBoolean("sound_on",
                                            resources.getBoolean(R.bool.config_default_sound_enabled));
            final Preference volumePref = getPreferenceScreen().findPreference("pref_keypress_sound_volume");
            if (volumePref != null) {
                volumePref.setEnabled(isSoundOn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy()
    {
        // Removes this fragment as a change listener from the preference manager's
        // SharedPreferences before the base class tears down.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
}
