package app.theme.task;

import com.velradex.fancy.keyboard.stylish.photo.fragments.BgsFragment;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts only names ending in lowercase ".jpg"; ".JPG" and ".jpeg" are rejected.
 */
public final class JpgFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File file, String name) {
        int defaultPosition = BgsFragment.DEFAULT_POSITION;
        return name.endsWith(".jpg");
    }
}
