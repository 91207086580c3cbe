/*
 * Defines the navigation destinations for the point-spending screens as a closed set of
 * singletons, each carrying its fixed route path. Every destination is a StaticRoute; all but Faq
 * also expose external URIs through DeepLinkDestination, so links from outside the app open the
 * matching screen.
 */
package jp.lorvizo.townwifi.ui.content.point.spend

import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import jp.lorvizo.townwifi.ui.nav.DeepLinkDestination
import jp.lorvizo.townwifi.ui.nav.Destination
import jp.lorvizo.townwifi.ui.nav.StaticRoute

sealed class PointSpendRoute(override val pathPattern: String) : Destination {
    data object Top : PointSpendRoute("point-spend/top"),
        StaticRoute,
        DeepLinkDestination {
        /**
         * Two URIs, spend and exchange, both resolve to the same top screen; the getter builds a
         * new list on each read.
         */
        override val deepLinks: List<NavDeepLink>
            get() = listOf(
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/point/spend" },
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/point/exchange" }
            )
    }

    data object Mineo : PointSpendRoute("point-spend/mineo"),
        StaticRoute,
        DeepLinkDestination {
        /**
         * The base URI and its phone-numbers subpath both land on this one screen with no
         * arguments.
         */
        override val deepLinks: List<NavDeepLink>
            get() = listOf(
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/mineo" },
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/mineo/phone-numbers" }
            )
    }

    data object AeonMobile : PointSpendRoute("point-spend/aeon-mobile"),
        StaticRoute,
        DeepLinkDestination {
        override val deepLinks: List<NavDeepLink>
            get() = listOf(
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/aeonmobile" },
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/aeonmobile/phone-numbers" }
            )
    }

    /**
     * Reachable only by in-app navigation, since it declares no deep links.
     */
    data object Faq : PointSpendRoute("point-spend/faq"), StaticRoute

    data object History : PointSpendRoute("point-spend/history"),
        StaticRoute,
        DeepLinkDestination {
        override val deepLinks: List<NavDeepLink>
            get() = listOf(navDeepLink { uriPattern = "jp.lorvizo://townwifi/point/spend/history" })
    }
}
