// Stand-in for Helpshift (com.helpshift.support.Support): keeps the user id; the conversation and FAQ screens
// need the Helpshift service, which is not here, so opening one writes what it would have sent to the log.
package com.helpshift.support;

import android.app.Activity;
import android.util.Log;

import com.helpshift.Core;

public class Support {
    private static final String TAG = "Helpshift";
    private static volatile String userIdentifier;

    private Support() {
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static void showConversation(Activity activity, ApiConfig config) {
        if (!Core.isInstalled()) {
            Log.e(TAG, "Helpshift is not installed; conversation not shown");
            return;
        }
        Log.i(TAG, "conversation for user " + userIdentifier + ", hide name/email " + config.isHideNameAndEmail()
                + ", metadata " + (config.getCustomMetadata() == null ? null : config.getCustomMetadata().getData()));
    }

    public static void showFAQs(Activity activity) {
        if (!Core.isInstalled()) {
            Log.e(TAG, "Helpshift is not installed; FAQs not shown");
            return;
        }
        Log.i(TAG, "FAQs for user " + userIdentifier);
    }
}
