/*
 * Marker subtype of AppLovinAdListener that adds no callbacks of its own.
 */
package jp.lorvizo.townwifi.domain.manager.ad.applovin

interface AppLovinInterstitialAdListener : AppLovinAdListener
