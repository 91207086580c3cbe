// Stand-in for Meta Audience Network (com.facebook.ads.AdSettings): keeps the data processing options the
// app sets; no ads are served.
package com.facebook.ads;

public class AdSettings {
    private static String[] dataProcessingOptions = new String[0];

    private AdSettings() {
    }

    public static synchronized void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options.clone();
    }

    public static synchronized String[] getDataProcessingOptions() {
        return dataProcessingOptions.clone();
    }
}
