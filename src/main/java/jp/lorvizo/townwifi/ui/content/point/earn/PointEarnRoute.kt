/*
 * Defines the navigation destinations for the point-earning screens. Each sealed subclass passes a
 * fixed route path to the Destination contract and, as a StaticRoute and DeepLinkDestination,
 * lists the external URI patterns that open it. Several URIs can point at one route, so links for
 * stamps, quizzes, surveys and the like all open the shared top screen.
 */
package jp.lorvizo.townwifi.ui.content.point.earn

import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import jp.lorvizo.townwifi.ui.nav.DeepLinkDestination
import jp.lorvizo.townwifi.ui.nav.Destination
import jp.lorvizo.townwifi.ui.nav.StaticRoute

sealed class PointEarnRoute(override val pathPattern: String) : Destination {
    data object Top : PointEarnRoute("point-earn/top"), StaticRoute, DeepLinkDestination {
        /**
         * The getter builds a new list on every read, and all eight URI patterns open this same
         * route without extracting any arguments.
         */
        override val deepLinks: List<NavDeepLink>
            get() = listOf(
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/point/earn" },
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/point/stamps" },
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/point/stamps/consume" },
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/point/expiry" },
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/point/quiz" },
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/point/game" },
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/point/offerwall" },
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/point/survey" },
            )
    }

    data object Mission : PointEarnRoute("point-earn/mission"), StaticRoute, DeepLinkDestination {
        override val deepLinks: List<NavDeepLink>
            get() = listOf(
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/point/mission" },
            )
    }

    data object Transaction : PointEarnRoute("point-earn/transaction"), StaticRoute, DeepLinkDestination {
        /**
         * Both the history and interest links open the transaction screen.
         */
        override val deepLinks: List<NavDeepLink>
            get() = listOf(
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/point/history" },
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/point/interest" },
            )
    }
}
