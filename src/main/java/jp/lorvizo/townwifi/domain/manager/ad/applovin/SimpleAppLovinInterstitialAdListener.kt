/*
 * Combines these empty defaults with the interstitial listener contract.
 */
package jp.lorvizo.townwifi.domain.manager.ad.applovin

interface SimpleAppLovinInterstitialAdListener : SimpleAppLovinAdListener, AppLovinInterstitialAdListener
