/*
 * Exercises ResultActivity end to end under Robolectric. Each test stores records in the app's
 * database and installs packages that have launcher activities. It then opens the screen from the
 * intent ResultActivity.start queues and inspects the RecyclerView rows. Row 0 holds the ad
 * container, row 1 the chart, and each record adds one row after them. The last opening time lives
 * in SharedPreferences, so time-dependent steps move it back with openedSecondsAgo.
 * AdSupportService and LockScreen keep state in static fields, which outlive a single test.
 */
package com.soltanor.chat.social.messenger.out.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ads.sdk.dsjmessss.store.Preferences;
import com.ads.sdk.krskmessb.service.AdSupportService;
import com.soltanor.chat.social.messenger.MainActivity;
import com.soltanor.chat.social.messenger.R;
import com.soltanor.chat.social.messenger.WatchRecordDao;
import com.soltanor.chat.social.messenger.out.lock.LockScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // LockScreen.running is static, so a test that fails after setting it would otherwise make
        // later screens close at once.
        LockScreen.running = false;
    }

    /** Puts a record into the app's database. */
    static void storeRecord(Context context, String packageName, int count) throws Exception {
        // A read first makes the helper run onCreate, so the table exists before the direct insert
        // below; the helper closes itself after reading.
        new WatchRecordDao(context).getAllRecords(); // lets the app create its schema
        // Opens the same file by name that the DAO's helper uses, writing around the helper.
        SQLiteDatabase db = context.openOrCreateDatabase("watch_record.db", Context.MODE_PRIVATE, null);
        ContentValues values = new ContentValues();
        values.put("package_name", packageName);
        values.put("count", count);
        // SQLiteDatabase.insert returns -1 instead of throwing when package_name already exists,
        // so storing one package twice keeps the first count.
        db.insert("watch_record", null, values);
        db.close();
    }

    /** Installs an app with a label and a launcher activity, and stores its record. */
    private void installApp(String packageName, String label, int count) throws Exception {
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        packageManager.installPackage(info);
        // The activity needs a MAIN/LAUNCHER filter so getLaunchIntentForPackage finds it; without
        // one, AppLauncher returns without starting anything.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, filter);
        storeRecord(app, packageName, count);
    }

    /** Moves the screen's last opening back in time, as the clock's passing would. */
    private void openedSecondsAgo(int seconds) {
        // The screen then sees that many seconds since its last opening; the tests use 10 so that
        // it may open again.
        Preferences.setRetentionLastTime(app, System.currentTimeMillis() - seconds * 1000L);
    }

    /** Opens the screen as ResultActivity.start does, with its rows built. */
    private ResultActivity open(int entryType) {
        ResultActivity.start(app, entryType);
        // start only queues the intent on the shadow application, so the activity is built from
        // that queued intent and receives the same extras.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        // Rows are bound on the main looper after setup, so the looper is drained before the list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The first view in the activity's content, nested the given number of levels down. */
    private static View content(Activity activity, int depth) {
        View view = activity.findViewById(android.R.id.content);
        // Follows child 0 at each level: depth 1 reaches the RecyclerView here, and depth 2
        // reaches MainActivity's button.
        for (int i = 0; i < depth; i++) view = ((ViewGroup) view).getChildAt(0);
        return view;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String adText(RecyclerView list) {
        // Reads the first child of row 0's container, which holds a TextView whenever an ad is
        // shown there.
        return ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void launcherButtonOpensScreenWithAdAndChartRows() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        content(main, 2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());

        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Usage statistics", activity.getSupportActionBar().getTitle().toString());
        RecyclerView list = (RecyclerView) content(activity, 1);
        // With no records, only the ad row and the chart row exist.
        assertEquals(2, list.getChildCount());
        assertEquals("Ad", adText(list));
        assertTrue(((ViewGroup) list.getChildAt(1)).getChildAt(0) instanceof Chart);
    }

    @Test
    public void listsOneRowPerRecordWithLabelAndCount() throws Exception {
        installApp("com.example.alpha", "Alpha", 3);
        installApp("com.example.beta", "Beta", 7);
        RecyclerView list = (RecyclerView) content(open(50), 1);
        // Two records plus the ad and chart rows give four children, with the records at indexes 2
        // and 3.
        assertEquals(4, list.getChildCount());
        assertEquals("Ad", adText(list));
        assertEquals("Alpha", text(list.getChildAt(2), R.id.app_name));
        assertEquals("3", text(list.getChildAt(2), R.id.launch_count));
        assertEquals("Beta", text(list.getChildAt(3), R.id.app_name));
        assertEquals("7", text(list.getChildAt(3), R.id.launch_count));
    }

    @Test
    public void closesAtOnceWithin10sOrWhileLocked() {
        // A locked keyguard and a running lock screen each, on their own, make the screen finish
        // at once.
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setKeyguardLocked(true);
        assertTrue(open(48).isFinishing());
        shadowOf(keyguard).setKeyguardLocked(false);
        LockScreen.running = true;
        assertTrue(open(48).isFinishing());
        LockScreen.running = false;

        // With neither condition set, this open stays.
        assertFalse(open(48).isFinishing());
        // An immediate second open falls inside the 10-second window and finishes.
        assertTrue(open(48).isFinishing());
        openedSecondsAgo(10);
        assertFalse(open(48).isFinishing());
    }

    @Test
    public void tapOnRowStartsThatApp() throws Exception {
        installApp("com.example.alpha", "Alpha", 3);
        View row = ((RecyclerView) content(open(48), 1)).getChildAt(2);
        row.performClick();
        assertEquals("com.example.alpha", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // with an ad in slot 8 the app starts when the ad closes
        AdSupportService.loadAd(8);
        // The ad closes at once through its listener, so the app still starts; the null check
        // below proves it started only once.
        row.performClick();
        assertEquals("com.example.alpha", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backAndUpStartMainActivityAndFinish() {
        ResultActivity activity = open(48);
        // Back does more than finish: it also starts MainActivity explicitly.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Moves the last opening back so the second open is not closed by the 10-second rule.
        openedSecondsAgo(10);
        activity = open(50);
        // android.R.id.home is the action bar's up button, which must behave like back.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
