/*
 * Accepts file names that end in .jpg, matched case-sensitively, so names ending in .JPG or .jpeg
 * are rejected.
 */
package app.theme.task;

import java.io.File;
import java.io.FilenameFilter;

public final class JpgFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        return name.endsWith(".jpg");
    }
}
