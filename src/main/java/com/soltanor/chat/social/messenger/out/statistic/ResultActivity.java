/*
 * Lists app usage: row 0 holds an ad container, row 1 the chart layout, and each later row one
 * watch record with icon, label and launch count. The "position" extra picks an ad slot pair, 48
 * with 49 or 50 with 51. The first slot of the pair is shown in the list and released in
 * onDestroy, and the second is shown on leaving through Up or Back. onCreate requests both slots
 * and may finish at once; otherwise it builds the list, and each onResume posts setupAdapter to
 * read the records again into a fresh adapter. Tapping a record shows slot 8 and launches the app
 * when that ad closes, or at once if no ad shows.
 */
package com.soltanor.chat.social.messenger.out.statistic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.sdk.BaseActivity;
import com.ads.sdk.krskmessb.ad.display.callback.AdCloseListener;
import com.ads.sdk.krskmessb.bean.LocationInfoBean;
import com.ads.sdk.krskmessb.service.AdSupportService;
import com.soltanor.chat.social.messenger.MainActivity;
import com.soltanor.chat.social.messenger.R;
import com.soltanor.chat.social.messenger.WatchRecord;
import com.soltanor.chat.social.messenger.util.AppLauncher;
import com.soltanor.chat.social.messenger.out.lock.LockScreen;
import com.soltanor.chat.social.messenger.out.lock.LockServiceChecker;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class ResultActivity extends BaseActivity {
    /**
     * Set only on the path where onCreate does not finish early; setupAdapter checks it for null.
     */
    private RecyclerView recyclerView;
    private PackageManager packageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra means 48. Every other value is treated as the second entry type and
        // selects slots 50 and 51.
        entryType = getIntent().getIntExtra("position", 48);
        if (entryType == 48){
            // Both slots are requested before the early-exit check below, so they are requested
            // even when the activity then finishes.
            AdSupportService.loadAd(48);
            AdSupportService.loadAd(49);
        }else {
            AdSupportService.loadAd(50);
            AdSupportService.loadAd(51);
        }

        long retentionLastTime = com.ads.sdk.dsjmessss.store.Preferences.getRetentionLastTime(getApplicationContext());

        // Finishes without showing anything if less than 10 s (10000 ms) have passed since the
        // stored retention time, or if a lock screen is active or running. The retention time is
        // stored only past this check, so an open that is dropped does not extend the 10 s window.
        if((System.currentTimeMillis()-retentionLastTime) < 10000 || LockServiceChecker.isActive(getApplicationContext()) || LockScreen.running){
            finish();
            return;
        }


        // Both times are set to the current clock; the retention time is the one the 10 s check
        // above reads on the next open.
        com.ads.sdk.dsjmessss.store.Preferences.setRetentionLastTime(getApplicationContext(), System.currentTimeMillis());

        com.ads.sdk.dsjmessss.store.Preferences.setLastEnterTime(getApplicationContext(), System.currentTimeMillis());
        // The list is the whole content view; no layout file is inflated for the screen.
        recyclerView = new RecyclerView(getApplicationContext());
        setContentView(recyclerView);
        // The Up button shown here is handled in onOptionsItemSelected.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.usage_statistics);
        packageManager = getPackageManager();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        // Replaces the decoration's default divider with the app's own drawable.
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.item_decoration));
        recyclerView.addItemDecoration(itemDecoration);

        LocationInfoBean locationInfoBean = new LocationInfoBean(ResultActivity.this);
        HashMap<String, String> map = new HashMap<>();
        map.put("country", locationInfoBean.getCountry());
        // Reports the entry source as "unlock" for 48 and "apkclean" for any other value, along
        // with the country.
        map.put("position", entryType==48 ? "unlock" : "apkclean");
        MobclickAgent.onEvent(ResultActivity.this, "enter_StatisticResultActivity_activity_count", map);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up starts MainActivity instead of relying on the back stack, then finishes and shows the
        // exit ad.
        switch (item.getItemId()) {
            case android.R.id.home: {
                startActivity(new Intent(ResultActivity.this, MainActivity.class));
                finish();
                showExitAd();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like Up: MainActivity is started before this activity finishes, then the
        // exit ad is requested.
        startActivity(new Intent(ResultActivity.this, MainActivity.class));
        super.onBackPressed();
        showExitAd();
    }

    /**
     * Default only: onCreate overwrites it from the intent before any ad slot is chosen.
     */
    private int entryType = 48;

    private void setupAdapter() {
        // Read once per adapter. Rows are offset by the two fixed rows, so list position p shows
        // records.get(p - 2).
        final List<WatchRecord> records = UsageStatistics.getRecords(getApplicationContext());
        if (recyclerView != null)
            recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    // Types match getItemViewType: 0 is the ad row, 1 the chart row, 2 a record
                    // row.
                    if (viewType == 0) {
                        return new AdViewHolder(
                                LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.item_app_result_ad, parent, false), entryType);
                    } else if(viewType == 1) {
                        return new ChartViewHolder(
                                LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.item_app_result_chart, parent, false));
                    }else{
                        return new AppViewHolder(
                                LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.item_app_result_usage, parent, false), packageManager);
                    }
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    int viewType = getItemViewType(position);
                    if (viewType == 0) {
                        AdViewHolder adViewHolder = (AdViewHolder) holder;
                        // Asks for the in-list slot on every bind, including each time the row is
                        // bound again after scrolling.
                        adViewHolder.showAd();
                    }else if(viewType == 1){

                    } else {
                        // Position 2 is the first record, index 0.
                        final WatchRecord record = records.get(position-2);
                        AppViewHolder appViewHolder = (AppViewHolder) holder;
                        appViewHolder.bind(record);
                        appViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                // When showAd returns false the app is launched at once. Otherwise
                                // the launch waits for onAdClosed, which also releases and reloads
                                // slot 8 for the next tap.
                                if(!AdSupportService.showAd(8, view.getContext(), new AdCloseListener() {
                                    @Override
                                    public void onAdClosed() {
                                        AppLauncher.launch(view.getContext(), record.getPackageName());
                                        AdSupportService.releaseAd(8);
                                        AdSupportService.loadAd(8);
                                    }
                                })) {
                                    AppLauncher.launch(view.getContext(), record.getPackageName());
                                }

                            }
                        });
                    }
                }

                @Override
                public int getItemCount() {
                    // Two fixed rows plus one per record, so an empty record list still shows the
                    // ad and chart rows.
                    return records.size()+2;
                }

                @Override
                public int getItemViewType(int position) {
                    if(position == 0){
                        return 0;
                    }else if(position == 1){
                        return 1;
                    }else {
                        return 2;
                    }
                }
            });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting delays the adapter build until after onResume returns. Each resume installs a
        // new adapter, so counts that changed while away are shown.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                setupAdapter();
            }
        })
        ;
    }

    @Override
    protected void onDestroy() {
        // Releases the in-list ad slot that AdViewHolder showed.
        AdSupportService.releaseAd(entryType == 48 ? 48 : 50);
        super.onDestroy();
    }

    /**
     * The return value of showAd is ignored, so if no ad shows nothing else happens. After a close
     * the slot is released and loaded again for the next exit.
     */
    private void showExitAd() {
        if(entryType == 48){
            AdSupportService.showAd(49, getApplicationContext(), new AdCloseListener() {
                @Override
                public void onAdClosed() {
                    AdSupportService.releaseAd(49);
                    AdSupportService.loadAd(49);
                }
            });
        }else{
            AdSupportService.showAd(51, getApplicationContext(), new AdCloseListener() {
                @Override
                public void onAdClosed() {
                    AdSupportService.releaseAd(51);
                    AdSupportService.loadAd(51);
                }
            });
        }
    }

    /**
     * Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, so
     * the flag is added only in that case. entryType travels as the "position" extra that onCreate
     * reads.
     */
    public static void start(Context context, int entryType){
        Intent intent = new Intent(context, ResultActivity.class);
        intent.putExtra("position", entryType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Holds the entry type so showAd can choose slot 48 or 50 for its container.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout adContainer;
        private final int entryType;

        public AdViewHolder(View itemView, int entryType) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_container);
            this.entryType = entryType;

        }
        public void showAd(){
            if(entryType == 48){
                AdSupportService.showAdInContainer(48, adContainer);

            }else{
                AdSupportService.showAdInContainer(50, adContainer);
            }
        }
    }
    public static class ChartViewHolder extends RecyclerView.ViewHolder {

        public ChartViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Record row: the PackageManager passed in turns a package name into the app's label and icon.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {

        ImageView logo;
        TextView appName;
        TextView launchCount;
        private final PackageManager packageManager;

        public AppViewHolder(View itemView, PackageManager packageManager) {
            super(itemView);
            logo = itemView.findViewById(R.id.logo);
            appName = itemView.findViewById(R.id.app_name);
            launchCount = itemView.findViewById(R.id.launch_count);
            this.packageManager = packageManager;
        }

        /**
         * If the package is not installed, the row shows the package name and the default icon,
         * so a recycled row keeps nothing of the app it showed before.
         */
        void bind(WatchRecord record) {
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(
                        record.getPackageName(), PackageManager.GET_META_DATA);
                appName.setText(packageManager.getApplicationLabel(info));
                Drawable drawable = packageManager.getApplicationIcon(info);
                logo.setImageDrawable(drawable);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                appName.setText(record.getPackageName());
                logo.setImageDrawable(packageManager.getDefaultActivityIcon());
            }
            // Concatenating "" turns the int into text; passing the int alone to setText would
            // make it look up a string resource with that id.
            launchCount.setText(record.getCount() + "");
        }
    }
}
