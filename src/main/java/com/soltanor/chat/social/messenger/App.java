package com.soltanor.chat.social.messenger;

import android.app.Application;

public class App extends Application {
    /** Set to 2 by MessengerSupportReceiver. */
    public static int startFlag;
}
