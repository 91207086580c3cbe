// Stand-in for AppLovin MAX (com.applovin.mediation.ads.MaxAdView): a banner/MREC view that is never filled. A load ends,
// on the main thread, with onAdLoadFailed and a no-fill error; the view stays empty.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private boolean destroyed;

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored in this stub, so onAdRevenuePaid never fires; AppLovin MAX calls it for each paid
     * impression.
     */
    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
    }

    public void setPlacement(String placement) {
    }

    public void loadAd() {
        final long started = SystemClock.elapsedRealtime();
        MAIN.post(() -> {
            MaxAdViewAdListener target = listener;
            if (target != null && !destroyed) {
                // Every load fails with no fill here, unlike AppLovin MAX, which can load real
                // ads.
                target.onAdLoadFailed(adUnitId, new NoFillAd.NoFill(SystemClock.elapsedRealtime() - started));
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
