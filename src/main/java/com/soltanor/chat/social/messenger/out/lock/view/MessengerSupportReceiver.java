package com.soltanor.chat.social.messenger.out.lock.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soltanor.chat.social.messenger.App;
import com.soltanor.chat.social.messenger.MainActivity;
import com.soltanor.chat.social.messenger.out.lock.SupportService;

/**
 * Any broadcast reaching this receiver sets App.startFlag to 2, starts SupportService and
 * refreshes the notification. The action is not checked.
 */
public class MessengerSupportReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // Exceptions are caught so that a failing startService or notification update does not
        // crash the receiver.
        try {
            App.startFlag = 2;
            Intent i = new Intent(context, SupportService.class);
            context.startService(i);
            MainActivity.updateNotification(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
