/*
 * Wraps a platform WifiInfo snapshot with its Security kind and, on API 21 and later, the matching
 * Network. It derives values such as the normalized SSID, the signal level and whether the SSID is
 * in a fixed carrier set. Instances move between components as Parcelables, so writeToParcel and
 * CREATOR must keep the same field order.
 */
package jp.lorvizo.townwifi.wifi

import android.annotation.SuppressLint
import android.net.Network
import android.net.wifi.SupplicantState
import android.net.wifi.WifiInfo
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.RequiresApi
import jp.lorvizo.townwifi.extensions.calculateSignalLevel
import jp.lorvizo.townwifi.extensions.normalizedSsid
import jp.lorvizo.townwifi.extensions.getSignalStrength

class WifiNetwork(val info: WifiInfo,
                  val security: Security) : Parcelable {
  @RequiresApi(21)
  var network: Network? = null

  @RequiresApi(21)
  private constructor(info: WifiInfo, network: Network, security: Security) : this(info, security) {
    this.network = network
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<WifiNetwork> = object : Parcelable.Creator<WifiNetwork> {
      @SuppressLint("NewApi")
      override fun createFromParcel(parcel: Parcel): WifiNetwork = WifiNetwork(
          parcel.readParcelable(WifiInfo::class.java.classLoader)!!,
          parcel.readParcelable(Security::class.java.classLoader)!!
      ).apply {
        if (Build.VERSION.SDK_INT >= 21) {
          network = parcel.readParcelable(Network::class.java.classLoader)
        }
      }

      override fun newArray(size: Int): Array<WifiNetwork?> = arrayOfNulls(size)
    }

    /**
     * isCarrier tests the normalized SSID against these entries, so they must match exactly what
     * normalization produces.
     */
    val CARRIER_SSIDS = setOf("0001softbank", "0002softbank",
                              "0000docomo", "0001docomo",
                              "au_Wi-Fi", "au_Wi-Fi2")

    const val NONE_BSSID = "00:00:00:00:00:00"
    const val UNKNOWN_SSID = "<unknown ssid>"
  }

  val networkId get() = info.networkId

  /**
   * Normalized form of the SSID reported by WifiInfo.
   */
  val ssid get() = info.normalizedSsid

  /**
   * Falls back to NONE_BSSID when WifiInfo has no BSSID.
   */

  @Suppress("DEPRECATION")
  val bssid get() = info.bssid ?: NONE_BSSID

  @Suppress("DEPRECATION")
  val ipAddress get() = info.ipAddress

  val signalStrength get() = info.getSignalStrength()
  val signalLevel get() = info.calculateSignalLevel()

  val supplicantState: SupplicantState get() = info.supplicantState

  /**
   * The SDK check comes first and short-circuits, so network is never read below API 21. The
   * result is also false when no Network was attached.
   */
  @get:RequiresApi(21)
  val hasNetwork get() = Build.VERSION.SDK_INT >= 21 && network != null

  /**
   * isSecure is the negation, so any Security other than NONE counts as secure.
   */
  val isOpen get() = security == Security.NONE

  val isSecure get() = !isOpen

  val isCarrier get() = ssid in CARRIER_SSIDS

  /**
   * Only the network id and the normalized SSID are compared, so two entries that differ only in
   * BSSID, IP address or signal still match.
   */
  fun isSameNetwork(other: WifiNetwork): Boolean {
    return info.networkId == other.networkId && info.normalizedSsid == other.ssid
  }

  override fun toString() = "id=$networkId ssid=$ssid bssid=$bssid ip=$ipAddress " +
      "supplicant=$supplicantState${if (hasNetwork) " with network" else ""}"

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeParcelable(info, flags)
    parcel.writeParcelable(security, flags)
    // Uses the same SDK check as createFromParcel, so reader and writer agree on whether a Network
    // entry follows.
    if (Build.VERSION.SDK_INT >= 21) parcel.writeParcelable(network, flags)
  }
}
