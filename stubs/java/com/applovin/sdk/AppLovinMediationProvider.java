// Stand-in for AppLovin MAX (com.applovin.sdk.AppLovinMediationProvider): mediation provider names.
package com.applovin.sdk;

public class AppLovinMediationProvider {
    public static final String MAX = "max";
}
