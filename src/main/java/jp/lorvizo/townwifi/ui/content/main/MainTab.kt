/*
 * Defines the main navigation tabs, each carrying a route path, an event name and drawable and
 * string resources resolved during composition. The enum fulfils the route and deep-link
 * contracts. NearWifi and SavedTraffic replace the default empty deep-link list with an app-scheme
 * URI. Parceling writes the constant's name and restores it through valueOf, so reordering
 * constants keeps saved parcels readable but renaming one breaks them.
 */
package jp.lorvizo.townwifi.ui.content.main

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.nav.DeepLinkDestination
import jp.lorvizo.townwifi.ui.nav.StaticRoute

/**
 * eventPattern mirrors pathPattern with underscores in place of hyphens, for example "point-earn"
 * becomes "point_earn".
 */
enum class MainTab(
    override val pathPattern: String,
    val eventPattern: String,
    @DrawableRes private val iconResId: Int,
    @StringRes private val labelResId: Int,
) : StaticRoute, DeepLinkDestination, Parcelable {
    PointEarn(
        pathPattern = "point-earn",
        eventPattern = "point_earn",
        iconResId = R.drawable.main_navigation_point_earn,
        labelResId = R.string.main_navigation_point_earn,
    ),
    PointSpend(
        pathPattern = "point-spend",
        eventPattern = "point_spend",
        iconResId = R.drawable.main_navigation_point_spend,
        labelResId = R.string.main_navigation_point_spend,
    ),
    NearWifi(
        pathPattern = "near-wifi",
        eventPattern = "near_wifi",
        iconResId = R.drawable.main_navigation_near_wifi,
        labelResId = R.string.main_navigation_near_wifi,
    ) {
        // The URI's last segment equals this tab's pathPattern "near-wifi".
        override val deepLinks: List<NavDeepLink>
            get() = listOf(
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/near-wifi" },
            )
    },
    SavedTraffic(
        pathPattern = "saved-traffic",
        eventPattern = "saved_traffic",
        iconResId = R.drawable.main_navigation_saved_traffic,
        labelResId = R.string.main_navigation_saved_traffic,
    ) {
        override val deepLinks: List<NavDeepLink>
            get() = listOf(
                navDeepLink { uriPattern = "jp.lorvizo://townwifi/saved-traffic" },
            )
    },
    Other(
        pathPattern = "other",
        eventPattern = "other",
        iconResId = R.drawable.main_navigation_other,
        labelResId = R.string.main_navigation_other,
    );

    val icon: Painter
        /**
         * A composable getter, so icon and label can only be read from composable code.
         */
        @Composable
        get() = painterResource(iconResId)

    val label: String
        @Composable
        get() = stringResource(labelResId)

    companion object CREATOR : Parcelable.Creator<MainTab> {
        // Throws if the parcel holds a null string, and valueOf throws IllegalArgumentException
        // for a name matching no constant.
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<MainTab>(size)
    }

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    /**
     * Zero because the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }
}
