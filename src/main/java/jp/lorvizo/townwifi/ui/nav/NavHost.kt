/*
 * Wraps the Navigation Compose graph-building and navigation calls so callers pass Destination and
 * Route objects instead of raw route strings. Each graph builder turns a Destination into its
 * route string with toComposeRoute and registers it with the library. Where the Destination
 * declares arguments or, as a DeepLinkDestination, deep links, those are registered too.
 * Navigation calls render a Route into a concrete string with its argument values filled in. The
 * remembered callbacks give composables stable lambdas tied to one controller.
 */
package jp.lorvizo.townwifi.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.ActivityNavigator
import androidx.navigation.ActivityNavigatorDestinationBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.Navigator
import androidx.navigation.PopUpToBuilder
import androidx.navigation.navOptions
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import jp.lorvizo.townwifi.ui.transition.navEnterTransition
import jp.lorvizo.townwifi.ui.transition.navExitTransition
import jp.lorvizo.townwifi.ui.transition.navPopEnterTransition
import jp.lorvizo.townwifi.ui.transition.navPopExitTransition

/**
 * Adapts the library NavHost so the start destination is given as a Destination; its registered
 * compose route becomes the start route string.
 */
@Composable
fun NavHost(
    navController: NavHostController,
    startDestination: Destination,
    modifier: Modifier = Modifier,
    route: String? = null,
    enterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition) =
        { navEnterTransition() },
    exitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition) =
        { navExitTransition() },
    popEnterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition) =
        { navPopEnterTransition() },
    popExitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition) =
        { navPopExitTransition() },
    builder: NavGraphBuilder.() -> Unit,
) {
    // Forwards every parameter unchanged; only the start destination is converted. The default
    // transitions come from the app's transition helpers rather than the library defaults.
    NavHost(
        navController = navController,
        startDestination = startDestination.toComposeRoute(),
        modifier = modifier,
        route = route,
        enterTransition = enterTransition,
        exitTransition = exitTransition,
        popEnterTransition = popEnterTransition,
        popExitTransition = popExitTransition,
        builder = builder,
    )
}

/**
 * Add a nested navigation graph for the [Destination] to the [NavGraphBuilder]
 *
 * @param builder the builder used to construct the nested graph
 */
fun NavGraphBuilder.navigation(
    destination: Destination,
    startDestination: Destination,
    enterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition)? = null,
    exitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition)? = null,
    popEnterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition)? = enterTransition,
    popExitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition)? = exitTransition,
    builder: NavGraphBuilder.() -> Unit,
) {
    // The pop transitions default to the enter and exit ones, so a graph given only enter and exit
    // reuses them when popping. A null transition leaves the choice to the enclosing graph or
    // NavHost.
    navigation(
        startDestination = startDestination.toComposeRoute(),
        route = destination.toComposeRoute(),
        enterTransition = enterTransition,
        exitTransition = exitTransition,
        popEnterTransition = popEnterTransition,
        popExitTransition = popExitTransition,
        builder = builder,
    )
}

/**
 * Add the [Composable] [Destination] to the [NavGraphBuilder]
 *
 * @param content composable content for the [Destination]
 */
fun NavGraphBuilder.composable(
    destination: Destination,
    enterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition)? =
        null,
    exitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition)? =
        null,
    popEnterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition)? =
        enterTransition,
    popExitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition)? =
        exitTransition,
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
) {
    // A plain Destination gets an empty deep-link list. The argument definitions are registered
    // with the route, so the library can parse them from the route when it is matched.
    composable(
        route = destination.toComposeRoute(),
        arguments = destination.arguments,
        deepLinks = (destination as? DeepLinkDestination)?.deepLinks ?: emptyList(),
        enterTransition = enterTransition,
        exitTransition = exitTransition,
        popEnterTransition = popEnterTransition,
        popExitTransition = popExitTransition,
        content = content,
    )
}

/**
 * Add [Activity] destination to the [NavGraphBuilder]
 *
 * @param builder configures the [ActivityNavigatorDestinationBuilder] for this navigation destination
 */
public fun NavGraphBuilder.activity(
    destination: Destination,
    builder: ActivityNavigatorDestinationBuilder.() -> Unit
) {
    // The caller's builder runs before build, so it can configure the activity target. Arguments
    // and deep links are added to the built destination afterwards.
    addDestination(
        ActivityNavigatorDestinationBuilder(
            provider.getNavigator(ActivityNavigator::class.java),
            destination.toComposeRoute()
        )
            .apply(builder)
            .build()
            .apply {
                // Copies each declared argument definition onto the activity destination under its
                // name.
                destination.arguments.forEach { (name, argument) ->
                    addArgument(name, argument)
                }
                (destination as? DeepLinkDestination)?.deepLinks?.forEach {
                    // Deep links are added only when the destination is a DeepLinkDestination;
                    // otherwise this is skipped.
                    addDeepLink(it)
                }
            }
    )
}

/**
 * Navigate to a route.
 */
fun <D : Destination> NavHostController.navigate(
    route: Route<D>,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    // The Route is rendered with its argument values substituted, so the string matches the
    // pattern registered for its destination.
    navigate(route.toComposeRoute(), navOptions, navigatorExtras)
}

/**
 * Variant that takes the options as a builder lambda instead of a NavOptions object.
 */
fun <D : Destination> NavHostController.navigate(
    route: Route<D>, navigatorExtras: Navigator.Extras? = null, builder: NavOptionsBuilder.() -> Unit
) {
    // Builds NavOptions from the lambda and delegates to the overload above.
    navigate(route, navOptions(builder), navigatorExtras)
}

/**
 * Lets callers pop the back stack up to a Destination without spelling out its route string.
 */
fun NavOptionsBuilder.popUpTo(
    destination: Destination,
    popUpToBuilder: PopUpToBuilder.() -> Unit = {}
) {
    // Passes the destination's unfilled pathPattern, not a rendered route, so the target is chosen
    // by destination, whatever argument values its entry had.
    popUpTo(destination.pathPattern, popUpToBuilder)
}

/**
 * Returns a back-navigation lambda for passing to composables.
 */
@Composable
fun NavHostController.onBackCallback(): () -> Unit {
    // remember keyed on the controller returns the same lambda across recompositions until the
    // controller changes. The Boolean from popBackStack is discarded to fit () -> Unit.
    return remember(this) { { popBackStack() } }
}

/**
 * Returns a lambda that navigates to any Route with default options.
 */
@Composable
fun NavHostController.onNavigateCallback(): (Route<*>) -> Unit {
    // Remembered per controller like the back callback; the call resolves to the Route overload
    // with no options or extras.
    return remember(this) { { navigate(it) } }
}
