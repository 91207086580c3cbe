/*
 * These are the fixed navigation routes for the Wi-Fi settings screens, each a singleton with its
 * own path under the wifi-settings prefix. The sealed parent lets a when over them be exhaustive.
 */
package jp.lorvizo.townwifi.ui.content.settings.wifi

import jp.lorvizo.townwifi.ui.nav.StaticRoute

public sealed class WifiSettingsRoute(
  public override val pathPattern: String,
) : StaticRoute {
  public data object Top : WifiSettingsRoute("wifi-settings/top")

  public data object WifiHistory : WifiSettingsRoute("wifi-settings/history")

  public data object WifiList : WifiSettingsRoute("wifi-settings/list")

  public data object WeakWifi : WifiSettingsRoute("wifi-settings/weak")

  public data object SlowWifi : WifiSettingsRoute("wifi-settings/slow")

  public data object DisabledWifi : WifiSettingsRoute("wifi-settings/disabled")
}
