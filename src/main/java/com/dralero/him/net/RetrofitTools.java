package com.dralero.him.net;

import com.dralero.him.config.AppConfig;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives the one RetrofitApi of the app, built on first use. The server is AppConfig.BASE_URL, or
 * the system property "him.base.url" when it is set.
 */
public class RetrofitTools {
    private static RetrofitApi manager;

    /**
     * Synchronized so that two threads cannot both find it null and build two instances.
     */
    public static synchronized RetrofitApi getManager() {
        if (manager == null) {
            // The system property overrides the configured server. Retrofit requires the base URL
            // to end with "/".
            String baseUrl = System.getProperty("him.base.url", AppConfig.BASE_URL);
            manager = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(RetrofitApi.class);
        }
        return manager;
    }

    /**
     * A multipart form: one part for each text field, and one image part for each file, named by
     * the key at the same index.
     */
    public static MultipartBody.Builder builder(Map<String, String> textMap, String[] keys, File[] files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (textMap != null) {
            // One text part per entry, in HashMap order, which is not fixed.
            for (String key : textMap.keySet()) {
                builder.addFormDataPart(key, textMap.get(key));
            }
        }
        if (keys != null && files != null) {
            // Pairs keys and files only up to the shorter array: 3 keys and 2 files give two image
            // parts, and the extra key is ignored.
            for (int i = 0; i < keys.length && i < files.length; i++) {
                builder.addFormDataPart(keys[i], files[i].getName(),
                        RequestBody.create(MediaType.parse("image/*"), files[i]));
            }
        }
        return builder;
    }
}
