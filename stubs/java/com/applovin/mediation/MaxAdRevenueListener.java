// Stand-in for AppLovin MAX (com.applovin.mediation.MaxAdRevenueListener): told when a shown ad earns revenue.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
