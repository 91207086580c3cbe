/*
 * Names the three video ad formats, each with a lowercase string value.
 */
package jp.lorvizo.townwifi.domain.manager.ad

enum class VideoAdType(val value: String) {
    Interstitial("interstitial"),
    Rewarded("rewarded"),
    AppOpen("appopen"),
}
