// Stand-in for AppLovin MAX (com.applovin.sdk.AppLovinSdk): one SDK per process; initialize keeps the configuration and tells
// the listener, on the main thread, that it is done. No network is reached.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private AppLovinSdkInitializationConfiguration initializationConfiguration;
    private AppLovinSdkConfiguration configuration;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public synchronized boolean isInitialized() {
        return configuration != null;
    }

    public void initialize(AppLovinSdkInitializationConfiguration initConfig, SdkInitializationListener listener) {
        // This stub contacts no server and ignores the SDK key; it only records the configuration
        // and reports success on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            AppLovinSdkConfiguration done;
            synchronized (this) {
                initializationConfiguration = initConfig;
                if (configuration == null) configuration = new AppLovinSdkConfiguration();
                done = configuration;
            }
            if (listener != null) listener.onSdkInitialized(done);
        });
    }
}
