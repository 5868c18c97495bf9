package com.soltanor.chat.social.messenger.out.lock;

public class LockScreen {
    /** True while a lock screen runs; that screen sets it. */
    public static boolean running;
}
