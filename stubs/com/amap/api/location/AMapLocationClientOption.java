/*
 * Stand-in for the AMap (Gaode) location SDK, which no registry serves: the location options.
 * The stand-in client always gives one fix, so nothing reads them.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public void setOnceLocation(boolean onceLocation) {
    }

    public void setInterval(long interval) {
    }

    public void setLocationMode(AMapLocationMode locationMode) {
    }

    public void setNeedAddress(boolean needAddress) {
    }
}
