// Stand-in for the ad SDK's location bean; the ad SDK is not served. The country is the locale's.
package com.ads.sdk.krskmessb.bean;

import android.content.Context;

public class LocationInfoBean {
    private final Context context;

    public LocationInfoBean(Context context) {
        this.context = context;
    }

    public String getCountry() {
        return context.getResources().getConfiguration().locale.getCountry();
    }
}
