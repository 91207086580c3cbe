// Stand-in for AppLovin MAX (com.applovin.sdk.AppLovinSdkConfiguration): what initialization reports; the stand-in has no
// consent flow, so it carries only whether initialization ran.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
