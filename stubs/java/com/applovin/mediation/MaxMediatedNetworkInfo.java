// Stand-in for AppLovin MAX (com.applovin.mediation.MaxMediatedNetworkInfo): a mediated ad network.
package com.applovin.mediation;

public interface MaxMediatedNetworkInfo {
    String getName();
}
