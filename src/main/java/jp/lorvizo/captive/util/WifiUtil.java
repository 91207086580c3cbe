/*
 * Interprets Android WifiInfo values. filter accepts only infos whose SSID is longer than two
 * characters and starts with a double quote. isConnected and isConnecting both filter first, so
 * any other info counts as neither connected nor connecting.
 */
package jp.lorvizo.captive.util;

import android.net.wifi.WifiInfo;

public final class WifiUtil {

  private WifiUtil() {
  }

  public static boolean isConnecting(WifiInfo wifiInfo) {
    wifiInfo = filter(wifiInfo);
    if (wifiInfo == null) {
      return false;
    }
    return !isConnected(wifiInfo);
  }

  public static boolean isConnected(WifiInfo wifiInfo) {
    wifiInfo = filter(wifiInfo);
    if (wifiInfo == null) {
      return false;
    }
    return wifiInfo.getNetworkId() != -1 && wifiInfo.getIpAddress() != 0;
  }

  /**
   * Drops the first and last characters when they match, so Home wrapped in double quotes becomes
   * Home. Any matching pair is stripped, not only quotes, and strings of two characters or fewer,
   * such as an empty quoted pair, yield null.
   */
  public static String normalizeSsid(String ssid) {
    if (ssid == null || ssid.length() <= 2) {
      return null;
    }
    char q = ssid.charAt(0);
    if (ssid.charAt(ssid.length() - 1) != q) {
      return null;
    }
    return ssid.substring(1, ssid.length() - 1);
  }

  public static boolean equals(WifiInfo lhs, WifiInfo rhs) {
    if (lhs == null && rhs == null) {
      return true;
    }
    if (lhs == null || rhs == null) {
      return false;
    }
    return lhs.getNetworkId() == rhs.getNetworkId()
            && ObjectUtil.equals(lhs.getSSID(), rhs.getSSID())
            && ObjectUtil.equals(lhs.getBSSID(), rhs.getBSSID())
            && ObjectUtil.equals(lhs.getIpAddress(), rhs.getIpAddress());
  }

  public static WifiInfo filter(WifiInfo wifiInfo) {
    if (wifiInfo == null) {
      return null;
    }
    String ssid = wifiInfo.getSSID();
    if (ssid == null || ssid.length() <= 2 || ssid.charAt(0) != '\"') {
      return null;
    }
    return wifiInfo;
  }
}
