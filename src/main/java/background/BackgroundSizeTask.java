/*
 * Sets the background image view's height to the keyboard plus the strip, for example 600 + 120 =
 * 720 px. It is posted after the background loads, so the sizes come from that moment.
 */
package background;

import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velradex.fancy.keyboard.stylish.photo.LatinIME;

/**
 * Fits the keyboard's background image to the keyboard plus the strip (posted by
 * MultiTaskRunnable once the background is loaded).
 */
public final class BackgroundSizeTask implements Runnable {
    public final LatinIME service;
    public final int keyboardHeight;
    public final int stripHeight;

    public BackgroundSizeTask(LatinIME service, int keyboardHeight, int stripHeight) {
        this.service = service;
        this.keyboardHeight = keyboardHeight;
        this.stripHeight = stripHeight;
    }

    @Override
    public void run() {
        try {
            // The cast assumes the image view sits in a ConstraintLayout; a wrong type, or views
            // not yet created, end in the catch below and leave the height unchanged.
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) service.inputViews.backgroundImage.getLayoutParams();
            layoutParams.height = keyboardHeight + stripHeight;
            service.inputViews.backgroundImage.setLayoutParams(layoutParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
