// Stand-in for AppLovin MAX (com.applovin.mediation.MaxAdWaterfallInfo): the networks tried for one ad request.
package com.applovin.mediation;

import java.util.List;

public interface MaxAdWaterfallInfo {
    String getName();

    String getTestName();

    long getLatencyMillis();

    List<MaxNetworkResponseInfo> getNetworkResponses();
}
