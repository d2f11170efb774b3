// Stand-in for the Facebook SDK's app events: there is no analytics server, so nothing is sent.
package com.facebook.appevents;

import android.content.Context;

/** Marks the app active or inactive for analytics; the stand-in records nothing. */
public class AppEventsLogger {

    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
