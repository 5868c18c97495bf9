package com.soltanor.chat.social.messenger;

/**
 * One stored record: an app's package name and how often it was launched.
 */
public class WatchRecord {
    private final String packageName;
    private final int count;

    public WatchRecord(String packageName, int count) {
        this.packageName = packageName;
        this.count = count;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getCount() {
        return count;
    }
}
