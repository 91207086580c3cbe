/*
 * Marks a navigation destination that can also be reached through deep links.
 */
package jp.lorvizo.townwifi.ui.nav

import androidx.navigation.NavDeepLink

interface DeepLinkDestination : Destination {
    val deepLinks: List<NavDeepLink>
}
