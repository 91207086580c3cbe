// Stand-in for AppLovin MAX (com.applovin.mediation.MaxAd): a loaded ad. This stand-in never fills a request, so none is made.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    MaxAdFormat getFormat();

    String getNetworkName();

    String getCreativeId();

    double getRevenue();

    String getRevenuePrecision();

    long getRequestLatencyMillis();

    MaxAdWaterfallInfo getWaterfall();
}
