// Stand-in for AppLovin MAX: what the stand-in ad classes share. A load ends, on the main thread, with onAdLoadFailed and a
// no-fill error; an ad is never ready, so a show reports nothing.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;

abstract class NoFillAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final String adUnitId;
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;

    NoFillAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Stored but never called in this stub.
     */
    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Fixed at false in this stub; in AppLovin MAX it turns true once a load succeeds.
     */
    public boolean isReady() {
        return false;
    }

    public void loadAd() {
        final long started = SystemClock.elapsedRealtime();
        MAIN.post(() -> {
            MaxAdListener target = listener;
            // Every load fails with no fill here; AppLovin MAX calls onAdLoaded when a network
            // fills.
            if (target != null) target.onAdLoadFailed(adUnitId, new NoFill(SystemClock.elapsedRealtime() - started));
        });
    }

    void show(String placement) {
        Log.w("AppLovinSdk", "Attempting to show ad before it is ready: " + adUnitId + " placement=" + placement);
    }

    static final class NoFill implements MaxError {
        private final long latency;

        NoFill(long latency) {
            this.latency = latency;
        }

        @Override
        public int getCode() {
            return MaxErrorCode.NO_FILL;
        }

        @Override
        public String getMessage() {
            return "No Fill";
        }

        @Override
        public int getMediatedNetworkErrorCode() {
            return 0;
        }

        @Override
        public String getMediatedNetworkErrorMessage() {
            return "";
        }

        @Override
        public long getRequestLatencyMillis() {
            return latency;
        }

        @Override
        public MaxAdWaterfallInfo getWaterfall() {
            return null;
        }
    }
}
