// Stand-in for AppLovin MAX (com.applovin.mediation.MaxReward): the reward of a rewarded ad (never granted here).
package com.applovin.mediation;

public interface MaxReward {
}
