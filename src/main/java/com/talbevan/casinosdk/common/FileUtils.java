/*
 * Creates the resource directory and remembers it in a static field.
 */
package com.talbevan.casinosdk.common;

import android.content.Context;

import java.io.File;

/**
 * Holds the directory the casino's downloaded resources live in.
 */
public class FileUtils {

    /**
     * Null until createExternalDir has run; each later call replaces it with the directory just
     * made.
     */
    public static File dir;

    /**
     * The app's external files directory of that name, or one under its internal files when no
     * external storage is mounted.
     */
    public static File createExternalDir(Context context, String name) {
        File file = context.getExternalFilesDir(name);
        if (file == null) {
            file = new File(context.getFilesDir(), name);
        }
        // Creates any missing parents too; when the directory already exists, this changes
        // nothing.
        file.mkdirs();
        dir = file;
        return file;
    }
}
