// Stand-in for Google Mobile Ads (com.google.android.gms.ads.admanager.AdManagerAdRequest): an Ad Manager request with nothing set.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public class AdManagerAdRequest extends AdRequest {
    private AdManagerAdRequest() {
    }

    public static class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
