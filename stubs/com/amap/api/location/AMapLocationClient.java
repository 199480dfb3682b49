/*
 * Stand-in for the AMap (Gaode) location SDK, which no registry serves; it is the location
 * device. startLocation posts one fix to the listener on the main thread, read from the system
 * properties him.location.latitude and him.location.longitude (and him.location.province,
 * him.location.city for the address, empty by default). Without a valid latitude and longitude
 * it reports error code ERROR_NO_FIX instead.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** Error code reported when no fix is set. */
    public static final int ERROR_NO_FIX = 1;

    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; the AMap client reads them, for one fix or repeating fixes at the set
     * interval.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        final AMapLocation location = readFix();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    private static AMapLocation readFix() {
        try {
            double lat = Double.parseDouble(System.getProperty("him.location.latitude"));
            double lng = Double.parseDouble(System.getProperty("him.location.longitude"));
            return new AMapLocation(0, "success", lat, lng,
                    System.getProperty("him.location.province", ""), System.getProperty("him.location.city", ""));
        } catch (RuntimeException e) {
            return new AMapLocation(ERROR_NO_FIX,
                    "no fix: set him.location.latitude and him.location.longitude", 0, 0, null, null);
        }
    }
}
