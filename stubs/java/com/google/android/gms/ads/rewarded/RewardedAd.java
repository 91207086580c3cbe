// Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded.RewardedAd): a load always reports no fill, so no instance
// is ever handed out.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.NoFill;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public abstract class RewardedAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            RewardedAdLoadCallback callback) {
        NoFill.report(callback);
    }

    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);
}
