/*
 * Static file helpers: resolvePath builds an absolute path from a directory and a name, and
 * writeText saves text as UTF-8. AdsSyncTask and NumbersSyncTask use writeText for their saved
 * lists.
 */
package app.files;

import java.io.File;

/**
 * Paths of saved image files.
 */
public final class ImageFiles {
    private ImageFiles() {
    }

    /** Absolute path of the file name inside the directory. */
    public static String resolvePath(String dir, String name) {
        // A relative dir is resolved against the process's working directory.
        return new File(dir, name).getAbsolutePath();
    }

    /** Writes text to the path, creating its folder; the old file is replaced. */
    public static void writeText(String path, String text) throws java.io.IOException {
        File file = new File(path);
        // A bare file name has no parent, so no folder is made; the result of mkdirs is ignored,
        // and a folder that could not be made shows up as FileNotFoundException from the stream.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
