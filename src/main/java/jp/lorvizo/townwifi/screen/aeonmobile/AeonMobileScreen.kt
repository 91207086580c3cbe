/*
 * Shows a self-contained navigation flow with its own nav controller, starting at the my page
 * destination, inside a scaffold whose top bar follows the current back stack entry. Each
 * recomposition maps the current route to a destination and takes its title string. Child screens
 * never receive the controller; they get navigation lambdas that navigate and pop the stack.
 */
package jp.lorvizo.townwifi.screen.aeonmobile

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import jp.lorvizo.townwifi.ui.extensions.rememberTopAppBarNavigation
import jp.lorvizo.townwifi.ui.nav.NavHost
import jp.lorvizo.townwifi.ui.nav.composable
import jp.lorvizo.townwifi.ui.nav.navigate
import jp.lorvizo.townwifi.ui.nav.popUpTo
import jp.lorvizo.townwifi.ui.theme.Scaffold
import jp.lorvizo.townwifi.ui.theme.TopAppBar
import jp.lorvizo.townwifi.ui.transition.tabEnterTransition
import jp.lorvizo.townwifi.ui.transition.tabExitTransition
import jp.lorvizo.townwifi.ui.transition.tabPopEnterTransition
import jp.lorvizo.townwifi.ui.transition.tabPopExitTransition

@Composable
fun AeonMobileScreen() {
    val navController = rememberNavController()
    val backStackEntry by navController.currentBackStackEntryAsState()
    // The route is null until the graph has an entry, so the mapping in from decides the title in
    // that case.
    val currentDestination = AeonMobileDestination.from(backStackEntry?.destination?.route)

    Scaffold(
        topBar = {
            TopAppBar(
                title = stringResource(id = currentDestination.titleResId),
                navigation = rememberTopAppBarNavigation(navController),
            )
        },
    ) { paddingValues ->
        NavHost(
            navController = navController,
            startDestination = AeonMobileDestination.MyPage,
            modifier = Modifier.padding(paddingValues),
        ) {
            composable(AeonMobileDestination.MyPage) {
                AeonMobileMyPageScreen(
                    navigateToLogin = {
                        navController.navigate(AeonMobileDestination.Login) {
                            // Removing my page inclusively means pressing back from login does not
                            // return to my page.
                            popUpTo(AeonMobileDestination.MyPage) { inclusive = true }
                        }
                    },
                )
            }
            composable(AeonMobileDestination.RelatedNumbers) {
                AeonMobileRelatedNumbersScreen(
                    navigateToMyPage = {
                        navController.navigate(AeonMobileDestination.MyPage) {
                            // Pops my page and everything above it before pushing a fresh my page,
                            // so only one copy stays on the stack.
                            popUpTo(AeonMobileDestination.MyPage) { inclusive = true }
                        }
                    },
                )
            }
            // Only login is given tab-style transitions; the other destinations use the defaults
            // of this composable helper.
            composable(
                AeonMobileDestination.Login,
                enterTransition = { tabEnterTransition() },
                exitTransition = { tabExitTransition() },
                popEnterTransition = { tabPopEnterTransition() },
                popExitTransition = { tabPopExitTransition() },
                content = {
                    AeonMobileLoginScreen()
                },
            )
        }
    }
}
