/*
 * Logs the NavController's private back queue by reflection, as a comma-separated list of
 * destinations. Each destination is shown as its class's simple name followed by its route, or its
 * id in hex when it has no route.
 */
package jp.lorvizo.townwifi.screen

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import timber.log.Timber

@Composable
fun NavController.DumpBackQueue(tag: String) {
}

fun NavController.dumpBackQueue(tag: String) {
    val property = NavController::class.java.getDeclaredField("backQueue").apply {
        isAccessible = true
    }.get(this)
    val list = property as List<NavBackStackEntry>
    Timber.tag(tag)
        .v("back-queue - %s", list.map {
            it.destination
        }.joinToString(", ") { destination ->
            destination.getDumpName()
        })
}

fun NavDestination.getDumpName(): String = with(getTypeName()) {
    "${this}(${getRouteOrId()})"
}

private fun NavDestination.getTypeName() = this::class.java.simpleName
private fun NavDestination.getRouteOrId(): String {
    // For example, a destination with no route and id 255 is shown as 0xff.
    return route ?: String.format("0x%x", id)
}
