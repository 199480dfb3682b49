/*
 * Stand-in for the Hyphenate (Easemob) chat SDK's PathUtil, which no registry serves: the folder
 * where chat images go, here "him/image" under the external storage directory.
 */
package com.hyphenate.util;

import android.os.Environment;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public File getImagePath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "him/image");
        dir.mkdirs();
        return dir;
    }
}
