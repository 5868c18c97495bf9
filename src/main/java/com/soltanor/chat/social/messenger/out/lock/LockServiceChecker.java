/*
 * Reports whether the device's keyguard is locked by asking the system KeyguardManager on every
 * call, without caching the answer.
 */
package com.soltanor.chat.social.messenger.out.lock;

import android.app.KeyguardManager;
import android.content.Context;

public class LockServiceChecker {

    /** True while the device's keyguard is locked. */
    public static boolean isActive(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardLocked();
    }
}
