/*
 * Defines the screens of the other section as navigation destinations, each identified by a path
 * pattern passed to the sealed base class. Screens without arguments are singleton objects marked
 * StaticRoute, and those reachable from outside the app also implement DeepLinkDestination,
 * listing URI patterns for that screen. Message is the only entry carrying an argument: the data
 * class is the value navigated with, while its companion is the destination, declaring the deep
 * links and the optional tab argument that Message writes to and reads from a Bundle.
 */
package jp.lorvizo.townwifi.ui.content.other

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import jp.lorvizo.townwifi.ui.content.message.MessageTab
import jp.lorvizo.townwifi.ui.nav.DeepLinkDestination
import jp.lorvizo.townwifi.ui.nav.Destination
import jp.lorvizo.townwifi.ui.nav.Route
import jp.lorvizo.townwifi.ui.nav.StaticRoute

/**
 * The path given here becomes pathPattern; each entry below uses a distinct one under the other/
 * prefix.
 */
sealed class OtherRoute(override val pathPattern: String) : Destination {
    data object Top : OtherRoute("other/top"), StaticRoute, DeepLinkDestination {
        override val deepLinks: List<NavDeepLink>
            get() = listOf(
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/other" }
            )
    }

    data object Referral : OtherRoute("other/referral"), StaticRoute, DeepLinkDestination {
        override val deepLinks: List<NavDeepLink>
            get() = listOf(
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/point/referral" }
            )
    }

    data object WifiSettings : OtherRoute("other/wifi-settings"), StaticRoute

    /**
     * All three URIs open this same screen; their confirmation and error segments are literal, so
     * nothing from them is passed on as an argument.
     */
    data object PointTransfer : OtherRoute("other/point-transfer"), StaticRoute, DeepLinkDestination {
        override val deepLinks: List<NavDeepLink>
            get() = listOf(
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/point/transfer" },
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/point/transfer/confirmation" },
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/point/transfer/error/in-use" },
            )
    }

    data object PointStampCollection : OtherRoute("other/point-stamp-collection"), StaticRoute

    data object Guide : OtherRoute("other/guide"), StaticRoute, DeepLinkDestination {
        override val deepLinks: List<NavDeepLink>
            get() = listOf(
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/guide" }
            )
    }

    data object Help : OtherRoute("other/help"), StaticRoute, DeepLinkDestination {
        override val deepLinks: List<NavDeepLink>
            get() = listOf(
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/help" }
            )
    }

    data object AppLog : OtherRoute("other/app-log"), StaticRoute

    data object ApplovinWaterfall : OtherRoute("other/applovin-waterfall"), StaticRoute
    data object ApplovinRevenue : OtherRoute("other/applovin-revenue"), StaticRoute

    data object DebugSystem : OtherRoute("other/debug-system"), StaticRoute
    data object DebugNotification : OtherRoute("other/debug-notification"), StaticRoute
    data object DebugDeepLink : OtherRoute("other/debug-deep-link"), StaticRoute
    data object DebugTrackEvent : OtherRoute("other/debug-track-event"), StaticRoute

    data class Message(val tab: MessageTab?) : Route<Message.Companion> {
        /**
         * Reads the tab entry as a string and resolves it through MessageTab.find; a missing or
         * null entry gives a null tab without calling find.
         */
        constructor(arguments: Bundle) : this(arguments.getString("tab")?.let { MessageTab.find(it) })

        /**
         * Throws if the back stack entry has no arguments bundle.
         */
        constructor(backStackEntry: NavBackStackEntry) : this(backStackEntry.arguments!!)

        companion object : OtherRoute("other/message"), DeepLinkDestination {
            override val deepLinks: List<NavDeepLink>
                get() = listOf(
                    navDeepLink { uriPattern = "jp.lorvizo://townwifi/message" },
                    navDeepLink { uriPattern = "jp.lorvizo://townwifi/message/{tab}" },
                )

            override val optionalArguments: List<NamedNavArgument>
                get() = listOf(
                    navArgument("tab") { nullable = true },
                )
        }

        override val destination: Companion
            get() = Companion

        /**
         * Writes tab?.key under the tab key the Bundle constructor reads, so a null tab is stored
         * as a null entry.
         */
        override val arguments: Bundle
            get() = bundleOf(
                "tab" to tab?.key,
            )
    }

    data object NotificationSettings : OtherRoute("other/notification-settings"), StaticRoute, DeepLinkDestination {
        override val deepLinks: List<NavDeepLink>
            get() = listOf(
                navDeepLink {
                    uriPattern = "jp.lorvizo://townwifi/settings/notification"
                }
            )
    }
}
