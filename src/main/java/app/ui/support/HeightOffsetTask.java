/*
 * Runs one of two actions chosen by kind, on an owner whose type depends on that kind. Kind 0
 * reports a font retrieval failure to a FontCallback, passing offset as the reason; any other kind
 * resizes the keyboard background image to the keyboard height plus offset.
 */
package app.ui.support;

import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import binding.KeyboardImageCache;
import com.velradex.fancy.keyboard.stylish.photo.LatinIME;

/**
 * Runnable whose behaviour is selected by {@code kind}; {@code offset} is the
 * integer the selected task works with.
 */
public final class HeightOffsetTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final int offset;

    public HeightOffsetTask(int offset, int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.offset = offset;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                // For any kind other than 0, owner must be a LatinIME; this cast sits outside the
                // try, so a wrong type throws out of run.
                KeyboardImageCache keyboardImageCache = ((LatinIME) this.owner).inputViews;
                try {
                    ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) keyboardImageCache.backgroundImage.getLayoutParams();
                    // Example: a keyboard height of 600 and an offset of 40 give a background
                    // height of 640 px.
                    layoutParams.height = this.offset + keyboardImageCache.keyboardView.getKeyboardHeight();
                    keyboardImageCache.backgroundImage.setLayoutParams(layoutParams);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            case 0:
                ((ResourcesCompat.FontCallback) this.owner).onFontRetrievalFailed(this.offset);
                return;
        }
    }
}
