// Stand-in for the ad SDK's base activity; the ad SDK is not served. It is the support library's AppCompatActivity.
package com.ads.sdk;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
