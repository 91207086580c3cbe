/*
 * Promotion state for one SSID: campaign, stamp acquisition, optional points and carrier or
 * supported flags.
 */
package jp.lorvizo.townwifi.model

data class Promotion(
    val ssid: String,
    val wifiName: String?,
    val campaign: Campaign?,
    val stampAcquisition: StampAcquisition,
    val point: PromotionPoint?,
    val isCarrier: Boolean,
    val isSupported: Boolean
) {
    /**
     * True only when the network is neither supported nor carrier.
     */
    val isHome
        get() = !isSupported && !isCarrier
}
