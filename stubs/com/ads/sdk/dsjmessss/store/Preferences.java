// Stand-in for the ad SDK's preference store; the ad SDK is not served. Kept in the app's SharedPreferences.
package com.ads.sdk.dsjmessss.store;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("ad_sdk", Context.MODE_PRIVATE);
    }

    public static long getRetentionLastTime(Context context) {
        return preferences(context).getLong("retention_last_time", 0);
    }

    public static void setRetentionLastTime(Context context, long time) {
        preferences(context).edit().putLong("retention_last_time", time).apply();
    }

    public static void setLastEnterTime(Context context, long time) {
        preferences(context).edit().putLong("last_enter_time", time).apply();
    }
}
