/*
 * Holds one traffic sample: SSID, month value, mobile flag and optional byte counters, from which
 * Wi-Fi usage is derived as total minus mobile.
 */
package jp.lorvizo.townwifi.model

class TrackingTraffic {

  var ssid: String? = null

  var currentMonth = 0

  var isMobile = false

  var trafficStats: TrafficStats? = null

  class TrafficStats(
    val mobileRxBytes: Long = 0L,
    val mobileTxBytes: Long = 0L,
    val totalRxBytes: Long = 0L,
    val totalTxBytes: Long = 0L
  ) {

    val mobileBytes: Long = mobileRxBytes + mobileTxBytes

    val totalBytes: Long = totalRxBytes + totalTxBytes

    private val wifiRxBytes: Long?
      get() {
        val wifiRxBytes = totalRxBytes - mobileRxBytes
        // A mobile count above the total, e.g. total 100 and mobile 150, gives -50 and is reported
        // as unknown.
        if (wifiRxBytes < 0L) {
          return null
        }
        return wifiRxBytes
      }

    private val wifiTxBytes: Long?
      get() {
        val wifiTxBytes = totalTxBytes - mobileTxBytes
        if (wifiTxBytes < 0L) {
          return null
        }
        return wifiTxBytes
      }

    val wifiBytes: Long?
      get() {
        val wifiRxBytes = wifiRxBytes ?: return null
        val wifiTxBytes = wifiTxBytes ?: return null
        val wifiBytes = wifiRxBytes + wifiTxBytes
        // Both parts are non-negative here, so a negative sum only comes from Long overflow.
        if (wifiBytes < 0L) {
          return null
        }
        return wifiBytes
      }

  }
}
