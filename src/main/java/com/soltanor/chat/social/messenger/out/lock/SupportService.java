package com.soltanor.chat.social.messenger.out.lock;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by MessengerSupportReceiver; stays started and binds to nothing.
 */
public class SupportService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
