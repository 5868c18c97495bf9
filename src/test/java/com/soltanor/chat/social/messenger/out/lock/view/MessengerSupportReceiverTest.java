/*
 * Checks under Robolectric that a boot-completed broadcast, sent only to the app's own package,
 * does three things: it sets App.startFlag to 2, starts SupportService and posts exactly one
 * notification titled "Messenger".
 */
package com.soltanor.chat.social.messenger.out.lock.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.soltanor.chat.social.messenger.App;
import com.soltanor.chat.social.messenger.out.lock.SupportService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessengerSupportReceiverTest {

    @Test
    public void bootCompletedSetsFlagStartsServiceAndPostsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to receivers inside this app.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        // Broadcasts are delivered on the main looper, so it must be drained before any effect can
        // be checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, App.startFlag);
        assertEquals(SupportService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // size counts the notifications currently posted, so 1 means no notification was posted
        // under a second ID.
        assertEquals(1, shadowOf(manager).size());
        assertEquals("Messenger",
                shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
