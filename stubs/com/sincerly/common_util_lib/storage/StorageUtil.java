package com.sincerly.common_util_lib.storage;

/**
 * Stand-in for the com.sincerly.common_util_lib library, which no registry serves:
 * checks on files picked from the device.
 */
public class StorageUtil {

    /**
     * Despite its name, true when the file is a video the app takes (an .mp4 or .3gp name):
     * every caller treats true as acceptable.
     */
    public static boolean isInvalidVideoFile(String path) {
        if (path == null) {
            return false;
        }
        String name = path.toLowerCase();
        return name.endsWith(".mp4") || name.endsWith(".3gp");
    }
}
