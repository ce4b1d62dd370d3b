/*
 * Keeps one process-wide instance holding the audio and vibrator services and the last keyboard
 * settings. onSettingsChanged stores the settings and works out soundOn once; performFeedback, run
 * per key press, uses both. Until onSettingsChanged runs with non-null settings, a key press gives
 * neither sound nor vibration.
 */
package feedback;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Vibrator;

import settings.KeyboardSettings;

/**
 * The keyboard's key-press feedback: whether the device can vibrate, and the click sound and vibration of a key press, following the keyboard's
 * settings. init(Context) must run before instance is read.
 */
public final class DeviceCapabilities {
    public static DeviceCapabilities instance;

    public KeyboardSettings keyboardSettings;
    public AudioManager audioManager;
    public Vibrator vibrator;
    /** Click sound on: key clicks enabled and the ringer in normal mode. */
    public boolean soundOn;

    private DeviceCapabilities(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * The lock and null check keep the first instance on repeated calls; the application context
     * keeps no activity alive.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DeviceCapabilities(context.getApplicationContext());
        }
    }

    public boolean hasVibrator() {
        return vibrator != null && vibrator.hasVibrator();
    }

    /** Takes the current settings and works out whether the click sound plays. */
    public void onSettingsChanged(KeyboardSettings settings) {
        keyboardSettings = settings;
        // The ringer mode is read only here, so a later switch to silent takes effect at the next
        // settings change.
        soundOn = settings != null && settings.keyClickEnabled && audioManager != null
                && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    /** Sound and vibration of one key press (code as sent by the keyboard view). */
    public void performFeedback(int code) {
        if (soundOn && audioManager != null) {
            int effect;
            switch (code) {
                case Keyboard.KEYCODE_DELETE:
                    effect = AudioManager.FX_KEYPRESS_DELETE;
                    break;
                // Codes 10 and 32 are the newline and space characters; delete gets its own sound
                // and every other code gets the standard click.
                case 10:
                    effect = AudioManager.FX_KEYPRESS_RETURN;
                    break;
                case 32:
                    effect = AudioManager.FX_KEYPRESS_SPACEBAR;
                    break;
                default:
                    effect = AudioManager.FX_KEYPRESS_STANDARD;
                    break;
            }
            audioManager.playSoundEffect(effect);
        }
        if (keyboardSettings != null && keyboardSettings.vibrateOn && hasVibrator()) {
            // A fixed 20ms pulse, given only when the settings allow vibration and the device has
            // a vibrator.
            vibrator.vibrate(20);
        }
    }
}
