/*
 * Defines the mineo navigation destinations, each with a route path, a title string resource and
 * optional deep links.
 */
package jp.lorvizo.townwifi.screen.mineo

import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.nav.DeepLinkDestination
import jp.lorvizo.townwifi.ui.nav.StaticRoute

enum class MineoDestination(
    override val pathPattern: String,
    val titleResId: Int,
    override val deepLinks: List<NavDeepLink> = emptyList(),
) : StaticRoute, DeepLinkDestination {
    Main("mineo", R.string.mineo_screen_title_main),
    ChangeNumber("mineo/change-number", R.string.mineo_screen_title_change_number),
    /**
     * This entry uses the main screen's title and is the only one with a deep link.
     */
    RegisterNumber(
        "mineo/register-number",
        R.string.mineo_screen_title_main,
        deepLinks =
            listOf(
                navDeepLink {
                    uriPattern = "jp.lorvizo://townwifi/mineo/phone-numbers"
                },
            ),
    ),
    ;

    companion object {
        /**
         * Matches the route exactly, so "mineo/change-number" gives ChangeNumber, while null or an
         * unknown route such as "mineo/x" falls back to Main.
         */
        fun from(route: String?): MineoDestination = entries.firstOrNull { it.pathPattern == route } ?: Main
    }
}
