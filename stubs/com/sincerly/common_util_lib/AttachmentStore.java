package com.sincerly.common_util_lib;

import java.io.File;

/**
 * Stand-in for the com.sincerly.common_util_lib library, which no registry serves:
 * file checks for attachments.
 */
public class AttachmentStore {

    public static boolean isFileExist(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }
}
