/*
 * Computes usage figures from the watch records. Each method reads all of them through a new
 * WatchRecordDao on every call, so repeated calls see current data but repeat the read.
 */
package com.soltanor.chat.social.messenger.out.statistic;

import android.content.Context;

import com.soltanor.chat.social.messenger.WatchRecord;
import com.soltanor.chat.social.messenger.WatchRecordDao;

import java.util.List;

class UsageStatistics {

    public static int getRecordCount(Context context) {
        return getRecords(context).size();
    }

    /**
     * Sum of every record's count; 0 when there are no records.
     */
    public static int getTotalCount(Context context) {
        List<WatchRecord> records = getRecords(context);
        int total = 0;
        for (WatchRecord record : records) total += record.getCount();
        return total;
    }

    /**
     * One angle per record in list order, each its share of the total count scaled to 360°. Counts
     * 3 and 1 give a total of 4 and angles of 270 and 90.
     */
    public static float[] getSweepAngles(Context context) {
        List<WatchRecord> records = getRecords(context);
        int total = 0;
        for (WatchRecord record : records) total += record.getCount();
        int n = records.size();
        float[] angles = new float[n];
        if (total != 0)
            for (int i = 0; i < n; i++) {
                // Float division, so the angles total 360. A zero total leaves every angle at 0.
                angles[i] = records.get(i).getCount() * 360f / total;
            }
        return angles;
    }

    public static List<WatchRecord> getRecords(Context context) {
        WatchRecordDao watchRecordDao = new WatchRecordDao(context);
        return watchRecordDao.getAllRecords();
    }
}
