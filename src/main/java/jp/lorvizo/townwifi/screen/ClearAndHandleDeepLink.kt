/*
 * Handles an incoming Intent's deep link by matching its URI, action and MIME type against the nav
 * graph, then rebuilding the back stack as the chain of destinations leading from the root graph
 * down to the matched one. The first navigation pops the whole graph, saving its state, so the
 * previous stack is replaced rather than added to. The remaining destinations are then pushed in
 * order without animation, and each one gets the same args bundle.
 */
package jp.lorvizo.townwifi.screen

import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.navOptions
import timber.log.Timber

/**
 * @see androidx.navigation.NavController.handleDeepLink
 */
fun NavHostController.clearTabAndHandleDeepLink(tag: String, intent: Intent): Boolean {
    // An Intent without a data URI is left unhandled and reported as false.
    val path = intent.data ?: return false
    val deepLinkRequest = NavDeepLinkRequest.Builder.fromUri(path)
        .run { intent.action?.let { setAction(it) } ?: this }
        .run { intent.type?.let { setMimeType(it) } ?: this }
        .build()

    // directly set backqueue to destination
    val deepLinkMatch = graph.matchDeepLink(deepLinkRequest) ?: return false
    Timber.tag(tag).d("deep-link - %s -> %s", path, deepLinkMatch.destination.getDumpName())

    val destinations = deepLinkMatch.destination.buildTabDeepLinkDestinations()
    val args = Bundle().apply {
        // Merges the destination's declared argument defaults with the values parsed from the URI.
        putAll(deepLinkMatch.destination.addInDefaultArgs(deepLinkMatch.matchingArgs))
        // A copy of the Intent is stored under the key NavController uses for deep-link intents.
        putParcelable(NavController.KEY_DEEP_LINK_INTENT, Intent(intent))
    }
    navigateToDeepLink(tag, destinations, args)

    return true
}

private fun NavHostController.navigateToDeepLink(
    tag: String,
    destinations: List<NavDestination>,
    args: Bundle
) {
    destinations.indices.forEach { destIndex ->
        navigate(
            resId = destinations[destIndex].id,
            args = args,
            navOptions = navOptions {
                anim {
                    enter = 0
                    exit = 0
                }
                // 最初の遷移のみ最上層を上書きする
                // deep-link側のbackstack状態は考慮しない
                if (destIndex == 0) {
                    launchSingleTop = true
                    // graph.id のみを対象にする
                    popUpTo(graph.id) {
                        inclusive = true
                        saveState = true
                    }
                }
            }
        )
    }
}

private fun NavDestination.buildTabDeepLinkDestinations(): List<NavDestination> {
    val hierarchy = ArrayDeque<NavDestination>()
    // Walks from the match up to the root. For root R > tab graph T (start S) > D, D is kept, T is
    // kept because its parent is the root, and R has no parent, so the result is [T, D]. If D were
    // T's start destination it would be skipped, giving [T].
    generateSequence(this) { it.parent }.forEach { current ->
        val currentParent = current.parent
        // ルートグラフ以外で、親グラフのstart destinationに当たるものは記録しない
        if (currentParent != null && (current.id != currentParent.startDestinationId || currentParent.parent == null)) {
            hierarchy.addFirst(current)
        }
    }
    return hierarchy.toList()
}
