// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): keeps the user id and
// user properties and writes each event with its parameters to the log; nothing is uploaded.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private volatile String userId;
    private final Map<String, String> userProperties = new HashMap<>();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    static FirebaseAnalytics instance() {
        return INSTANCE;
    }

    public void setUserId(String id) {
        userId = id;
    }

    /**
     * Properties are stored but never logged or reported here, while Firebase Analytics attaches
     * them to the user's events.
     */
    public void setUserProperty(String name, String value) {
        synchronized (userProperties) {
            if (value == null) userProperties.remove(name);
            else userProperties.put(name, value);
        }
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("Logging event: ").append(name).append(", user ").append(userId);
        if (params != null) {
            for (String key : params.keySet()) text.append(", ").append(key).append('=').append(params.get(key));
        }
        Log.i(TAG, text.toString());
    }
}
