/*
 * Lists the Aeon Mobile screens as navigation routes, each with a path pattern and a title string;
 * all three share one title, and only some take deep links.
 */
package jp.lorvizo.townwifi.screen.aeonmobile

import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.nav.DeepLinkDestination
import jp.lorvizo.townwifi.ui.nav.StaticRoute

enum class AeonMobileDestination(
    override val pathPattern: String,
    val titleResId: Int,
    override val deepLinks: List<NavDeepLink> = emptyList(),
) : StaticRoute, DeepLinkDestination {
    MyPage(
        pathPattern = "aeonmobile",
        titleResId = R.string.aeon_mobile_title,
    ),
    Login(
        pathPattern = "aeonmobile/login",
        titleResId = R.string.aeon_mobile_title,
    ),
    RelatedNumbers(
        pathPattern = "aeonmobile/related-numbers",
        titleResId = R.string.aeon_mobile_title,
        deepLinks = listOf(
            navDeepLink {
                // RelatedNumbers is the only entry with a deep link, and its URI ends in
                // phone-numbers rather than its own related-numbers path.
                uriPattern = "jp.lorvizo://townwifi/aeonmobile/phone-numbers"
            },
        ),
    );

    companion object {
        /**
         * Matches by exact pathPattern equality; a null or unknown route such as "aeonmobile/x"
         * falls back to MyPage instead of failing.
         */
        fun from(route: String?): AeonMobileDestination {
            return route
                ?.let { r -> entries.firstOrNull { it.pathPattern == r } }
                ?: MyPage
        }
    }
}
