package com.soltanor.chat.social.messenger.util;

import android.content.Context;
import android.content.Intent;

public class AppLauncher {

    /**
     * Starts the package's launch activity in a new task; does nothing when it has none.
     */
    public static void launch(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
