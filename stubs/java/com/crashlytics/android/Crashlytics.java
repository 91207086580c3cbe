// Stand-in for Fabric Crashlytics (com.crashlytics.android.Crashlytics): a Fabric kit that writes the user
// id and each reported exception to the log instead of sending them.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    private String userIdentifier;

    private static Crashlytics instance() {
        Crashlytics kit = Fabric.getKit(Crashlytics.class);
        if (kit == null) throw new IllegalStateException("Crashlytics must be initialized by calling Fabric.with(Context) prior to calling Crashlytics.getInstance()");
        return kit;
    }

    public static void setUserIdentifier(String identifier) {
        instance().userIdentifier = identifier;
    }

    public static void logException(Throwable throwable) {
        Crashlytics kit = instance();
        Log.w(TAG, "non-fatal (user " + kit.userIdentifier + ")", throwable);
    }
}
