// Stand-in for AppLovin MAX (com.applovin.sdk.AppLovinSdkSettings): the settings the app sets before start.
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private String userIdentifier;
    /**
     * Only stored in this stub, whereas AppLovin MAX mutes ad audio with it.
     */
    private boolean muted;
    private boolean creativeDebuggerEnabled = true;
    private boolean verboseLogging;

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isCreativeDebuggerEnabled() {
        return creativeDebuggerEnabled;
    }

    public void setCreativeDebuggerEnabled(boolean creativeDebuggerEnabled) {
        this.creativeDebuggerEnabled = creativeDebuggerEnabled;
    }

    public boolean isVerboseLoggingEnabled() {
        return verboseLogging;
    }

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}
