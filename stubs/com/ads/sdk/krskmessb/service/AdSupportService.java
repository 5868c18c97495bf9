// Stand-in for the ad SDK's ad service; the ad SDK is not served. It fetches no ads: a loaded slot
// "shows" a placeholder and closes at once.
package com.ads.sdk.krskmessb.service;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ads.sdk.krskmessb.ad.display.callback.AdCloseListener;

import java.util.HashSet;
import java.util.Set;

public class AdSupportService {
    private static final Set<Integer> loadedSlots = new HashSet<>();

    public static void loadAd(int slot) {
        loadedSlots.add(slot);
    }

    public static void releaseAd(int slot) {
        loadedSlots.remove(slot);
    }

    /** False when the slot isn't loaded; otherwise the ad closes at once through the listener. */
    public static boolean showAd(int slot, Context context, AdCloseListener listener) {
        if (!loadedSlots.contains(slot)) return false;
        listener.onAdClosed();
        return true;
    }

    public static void showAdInContainer(int slot, FrameLayout container) {
        if (!loadedSlots.contains(slot)) return;
        TextView placeholder = new TextView(container.getContext());
        placeholder.setText("Ad");
        container.removeAllViews();
        container.addView(placeholder);
    }
}
