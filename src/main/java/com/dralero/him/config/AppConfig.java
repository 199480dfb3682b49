/*
 * Shared constants: the server base URL and storage paths, with the image and image cache folders
 * nested under BASE_PATH on external storage.
 */
package com.dralero.him.config;

import android.os.Environment;

public class AppConfig {
    public static final String BASE_URL = "https://api.example/";
    public static final String BASE_PATH = Environment.getExternalStorageDirectory() + "/examplesoft/him";
    public static final String PHOTO_PATH = BASE_PATH + "/image/";
    public static final String PHOTO_CACHE_PATH = BASE_PATH + "/image/cache";
}
