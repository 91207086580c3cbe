/*
 * Shows the mineo screens in one Scaffold whose top bar title follows the current navigation
 * route. A remembered NavController drives both parts: its back stack entry is observed and mapped
 * to a MineoDestination for the title, and the NavHost below uses the same controller. The NavHost
 * starts at Main, and each screen gets callbacks that navigate that controller.
 */
package jp.lorvizo.townwifi.screen.mineo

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

@Composable
fun MineoActivityScreen() {
    val controller = rememberNavController()
    // Observing the entry as state recomposes the Scaffold after each navigation, so the title
    // tracks the visible screen.
    val currentBackStackEntry by controller.currentBackStackEntryAsState()
    // The entry is null until the NavHost has set its graph, so the safe calls pass a null route
    // into from.
    val currentScreen = MineoDestination.from(currentBackStackEntry?.destination?.route)

    Scaffold(
        topBar = {
            TopAppBar(
                stringResource(currentScreen.titleResId),
                navigation = controller.rememberTopAppBarNavigation()
            )
        }
    ) { innerPadding ->
        NavHost(
            navController = controller,
            startDestination = MineoDestination.Main,
            modifier = Modifier.padding(innerPadding)
        ) {
            composable(MineoDestination.Main) {
                MineoMainScreen(
                    navigateToChangeNumber = {
                        controller.navigate(MineoDestination.ChangeNumber)
                    }
                )
            }
            composable(MineoDestination.RegisterNumber) {
                MineoRegisterNumberScreen(
                    navigateToMain = {
                        controller.navigate(MineoDestination.Main) {
                            // Popping up to Main inclusively removes the old Main and everything
                            // above it. The back stack then ends with one fresh Main instead of
                            // Main, ChangeNumber, Main.
                            popUpTo(MineoDestination.Main) {
                                inclusive = true
                            }
                        }
                    }
                )
            }
            composable(MineoDestination.ChangeNumber) {
                MineoChangeNumberScreen(
                    navigateToMain = {
                        controller.navigate(MineoDestination.Main) {
                            popUpTo(MineoDestination.Main) {
                                inclusive = true
                            }
                        }
                    }
                )
            }
        }
    }
}
