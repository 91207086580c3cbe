/*
 * Ad format labels; Mrec's value is the upper-case MREC.
 */
package jp.lorvizo.townwifi.model

enum class AdEventTag(val value: String) {
    Interstitial("Interstitial"),
    Rewarded("Rewarded"),
    AppOpen("AppOpen"),
    Mrec("MREC"),
    ;
}
