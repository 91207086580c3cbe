/*
 * Navigation graph builder extension that takes a controller and registers no destinations.
 */
package jp.lorvizo.townwifi.screen.other

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController

fun NavGraphBuilder.addOtherDebugGraph(navController: NavHostController) {
}
