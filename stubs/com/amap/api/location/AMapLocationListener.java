/*
 * Stand-in for the AMap (Gaode) location SDK, which no registry serves: the fix callback.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
