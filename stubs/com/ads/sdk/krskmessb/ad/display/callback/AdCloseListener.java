// Stand-in for the ad SDK's close callback; the ad SDK is not served.
package com.ads.sdk.krskmessb.ad.display.callback;

public interface AdCloseListener {
    void onAdClosed();
}
