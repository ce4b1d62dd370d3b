package tasks;

import app.ui.support.HeightOffsetTask;
import com.velradex.fancy.keyboard.stylish.photo.LatinIME;

/**
 * After the keyboard was rebuilt (number row on/off), fits the background image to the strip
 * height plus the new keyboard height (posted by NumberRowClickListener without animation).
 */
public final class StripHeightTask implements Runnable {
    public final LatinIME service;
    public final int stripHeight;

    public StripHeightTask(LatinIME service, int stripHeight) {
        this.service = service;
        this.stripHeight = stripHeight;
    }

    @Override
    public void run() {
        new HeightOffsetTask(stripHeight, 1, service).run();
    }
}
