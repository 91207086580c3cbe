// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest): a request and its error codes.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    protected AdRequest() {
    }
}
