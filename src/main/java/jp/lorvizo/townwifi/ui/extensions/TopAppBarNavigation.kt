/*
 * Picks the top app bar's navigation action: Back pops the nav stack when a previous entry exists,
 * otherwise Close finishes the hosting activity. The controller variant tracks the back stack
 * through a destination listener that writes into remembered state, while the context-only
 * overloads always give Close.
 */
package jp.lorvizo.townwifi.ui.extensions

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.widgets.extensions.getActivity

@Composable
fun rememberTopAppBarNavigation(
    controller: NavHostController?,
): TopAppBarNavigation {
    // Seeded from the current back stack so the first composition is correct before any
    // destination change fires.
    val previousEntry: MutableState<NavBackStackEntry?> = remember(controller) {
        mutableStateOf(controller?.previousBackStackEntry)
    }
    if (controller != null) {
        // Keyed on the controller so a new controller registers its own listener and the old one
        // is removed on dispose.
        DisposableEffect(controller) {
            val listener = NavController.OnDestinationChangedListener { navController, _, _ ->
                previousEntry.value = navController.previousBackStackEntry
            }
            controller.addOnDestinationChangedListener(listener)
            onDispose {
                controller.removeOnDestinationChangedListener(listener)
            }
        }
    }
    val showBackButton: Boolean = previousEntry.value != null
    val context: Context = LocalContext.current
    // Recomputed when the back-button state or context changes; the context must resolve to an
    // activity, or the !! throws.
    return remember(showBackButton, context) {
        if (controller != null && showBackButton) TopAppBarNavigation.Back(controller::popBackStack)
        else TopAppBarNavigation.Close(context.getActivity()!!::finish)
    }
}

@Composable
fun Context.rememberTopAppBarNavigation(): TopAppBarNavigation = remember(this) {
    TopAppBarNavigation.Close(getActivity()!!::finish)
}

/**
 * A distinct JVM name, because this function and the Context extension would otherwise compile to
 * the same signature.
 */
@JvmName("rememberContextTopAppBarNavigation")
@Composable
fun rememberTopAppBarNavigation(context: Context): TopAppBarNavigation = context.rememberTopAppBarNavigation()

/**
 * A distinct JVM name, since the nullable-parameter overload takes the same JVM argument type.
 */
@JvmName("rememberNavHostTopAppBarNavigation")
@Composable
fun NavHostController.rememberTopAppBarNavigation(): TopAppBarNavigation = rememberTopAppBarNavigation(this)
