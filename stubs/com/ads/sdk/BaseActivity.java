// Stand-in for the ad SDK's base activity; the ad SDK is not served. It hands on the framework action bar.
package com.ads.sdk;

import android.app.Activity;

public class BaseActivity extends Activity {

    public android.support.v7.app.a getSupportActionBar() {
        return new android.support.v7.app.a(getActionBar());
    }
}
