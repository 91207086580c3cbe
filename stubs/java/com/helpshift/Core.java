// Stand-in for Helpshift (com.helpshift.Core): install keeps the app's credentials (after init, as the
// service needs); there is no Helpshift server here.
package com.helpshift;

import android.app.Application;

public class Core {
    private static All provider;
    private static Application application;
    private static String apiKey;
    private static String domain;
    private static String appId;
    private static InstallConfig config;

    private Core() {
    }

    public static synchronized void init(All apiProvider) {
        provider = apiProvider;
    }

    public static synchronized void install(Application app, String key, String domainName, String id,
                                            InstallConfig installConfig) {
        if (provider == null) throw new IllegalStateException("Core.init must be called before install");
        application = app;
        apiKey = key;
        domain = domainName;
        appId = id;
        config = installConfig;
    }

    public static synchronized boolean isInstalled() {
        return application != null;
    }
}
