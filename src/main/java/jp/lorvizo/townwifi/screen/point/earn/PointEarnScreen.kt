/*
 * Shows the point-earning screen: a tab bar and points header from PointEarnContent around its own
 * nested navigation graph of five tab destinations. A local NavHostController holds the tab back
 * stack. The selected tab is read back from that stack, and tab clicks go through navigate with
 * popUpTo to the graph root. Total points are collected from the view model into the animation
 * state and then reported back to it. A pending deep link intent held by the view model is applied
 * to the nested graph once, and the view model is told only when it was handled.
 */
package jp.lorvizo.townwifi.screen.point.earn

import jp.lorvizo.townwifi.screen.point.earn.game.GameScreen
import jp.lorvizo.townwifi.screen.point.earn.offer.OfferScreen
import jp.lorvizo.townwifi.screen.point.earn.quiz.QuizScreen
import jp.lorvizo.townwifi.screen.point.earn.stamp.StampScreen
import jp.lorvizo.townwifi.screen.point.earn.survey.PointSurveyScreen
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import jp.lorvizo.townwifi.screen.DumpBackQueue
import jp.lorvizo.townwifi.screen.clearTabAndHandleDeepLink
import jp.lorvizo.townwifi.ui.content.point.earn.PointEarnContent
import jp.lorvizo.townwifi.ui.content.point.earn.PointEarnRoute
import jp.lorvizo.townwifi.ui.content.point.earn.PointEarnTab
import jp.lorvizo.townwifi.ui.content.point.earn.rememberPointEarnPointsAnimationState
import jp.lorvizo.townwifi.ui.nav.NavHost
import jp.lorvizo.townwifi.ui.nav.Route
import jp.lorvizo.townwifi.ui.nav.composable
import jp.lorvizo.townwifi.ui.nav.navigate
import jp.lorvizo.townwifi.ui.nav.toComposeRoute
import jp.lorvizo.townwifi.ui.transition.tabEnterTransition
import jp.lorvizo.townwifi.ui.transition.tabExitTransition
import jp.lorvizo.townwifi.ui.transition.tabPopEnterTransition
import jp.lorvizo.townwifi.ui.transition.tabPopExitTransition
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle
import jp.lorvizo.townwifi.ui.widgets.OnStart

/**
 * The same tag goes to DumpBackQueue and clearTabAndHandleDeepLink, so both refer to this nested
 * graph under one name.
 */
private const val PointEarnNavigationTag = "PointEarnNav"

@Composable
fun PointEarnScreen(
    onNavigate: (Route<*>) -> Unit,
    viewModel: PointEarnViewModel = hiltViewModel()
) {
    // This controller only drives the inner tab graph. Routes outside it leave through onNavigate,
    // such as the transaction and mission routes.
    val navController = rememberNavController()
    navController.DumpBackQueue(tag = PointEarnNavigationTag)
    // This is kept as State rather than a plain value so the onTabClick lambda reads the tab
    // selected at the moment of the click.
    val currentTab = navController.currentTabAsState()

    val pointsAnimationState = rememberPointEarnPointsAnimationState()

    RepeatOnLifecycle(viewModel) {
        // For each emitted total, the animation target is set before onTotalPointsShow sees the
        // same value.
        viewModel.totalPointsFlow.collect { totalPoints ->
            pointsAnimationState.setPoints(totalPoints)
            viewModel.onTotalPointsShow(totalPoints)
        }
    }

    OnStart(viewModel::onStart)

    PointEarnContent(
        uiState = viewModel.uiStateFlow.collectAsStateWithLifecycle().value,
        pointsAnimationState = pointsAnimationState,
        selectedTab = currentTab.value,
        onPointUsageClick = { onNavigate(PointEarnRoute.Transaction) },
        onMissionClick = { onNavigate(PointEarnRoute.Mission) },
        onTabClick = { tab ->
            navController.navigate(tab) {
                // Popping to the graph id leaves only the graph root under the new tab. Switching
                // tabs saves the old tab's state: on Stamp, tapping Quiz saves Stamp and restores
                // any saved Quiz state. Tapping the tab already shown saves and restores nothing.
                popUpTo(navController.graph.id) {
                    saveState = tab != currentTab.value
                }
                // With launchSingleTop, tapping the current tab again does not push a duplicate
                // entry.
                launchSingleTop = true
                restoreState = tab != currentTab.value
            }
        },
        modifier = Modifier.fillMaxSize(),
    ) {
        NavHost(
            navController = navController,
            startDestination = PointEarnTab.Stamp,
        ) {
            composable(
                destination = PointEarnTab.Stamp,
                enterTransition = { tabEnterTransition() },
                exitTransition = { tabExitTransition() },
                popEnterTransition = { tabPopEnterTransition() },
                popExitTransition = { tabPopExitTransition() },
            ) { tabPointEarnStampScreen() }
            composable(
                destination = PointEarnTab.Quiz,
                enterTransition = { tabEnterTransition() },
                exitTransition = { tabExitTransition() },
                popEnterTransition = { tabPopEnterTransition() },
                popExitTransition = { tabPopExitTransition() },
            ) { tabPointEarnQuizScreen() }
            composable(
                destination = PointEarnTab.Game,
                enterTransition = { tabEnterTransition() },
                exitTransition = { tabExitTransition() },
                popEnterTransition = { tabPopEnterTransition() },
                popExitTransition = { tabPopExitTransition() },
            ) { tabPointEarnGameScreen() }
            composable(
                destination = PointEarnTab.Offer,
                enterTransition = { tabEnterTransition() },
                exitTransition = { tabExitTransition() },
                popEnterTransition = { tabPopEnterTransition() },
                popExitTransition = { tabPopExitTransition() },
            ) { tabPointEarnOfferScreen() }
            composable(
                destination = PointEarnTab.Survey,
                enterTransition = { tabEnterTransition() },
                exitTransition = { tabExitTransition() },
                popEnterTransition = { tabPopEnterTransition() },
                popExitTransition = { tabPopExitTransition() },
            ) { tabPointEarnSurveyScreen() }
        }

        // Keyed on viewModel, so this runs once per view model instance. It returns at once if
        // there is no pending intent. When the intent is not handled, onDeepLinkHandled is skipped
        // and the intent stays in the view model.
        LaunchedEffect(key1 = viewModel) {
            val intent = viewModel.deepLinkIntent ?: return@LaunchedEffect
            val intentHandled = navController.clearTabAndHandleDeepLink(
                tag = PointEarnNavigationTag,
                intent = intent,
            )
            if (intentHandled) {
                viewModel.onDeepLinkHandled()
            }
        }
    }
}

@Composable
private fun NavHostController.currentTabAsState(): State<PointEarnTab> {
    // rememberSaveable keeps the last tab across recreation. The initial Stamp matches the NavHost
    // start destination, so the selection is right before the first back stack entry appears.
    val tab = rememberSaveable { mutableStateOf(PointEarnTab.Stamp) }
    val entry = currentBackStackEntryAsState()
    // This reruns whenever the current back stack entry changes. A tab matches if its route equals
    // the destination's route or any parent graph's route in hierarchy.
    LaunchedEffect(key1 = entry.value) {
        // Keep the last known tab when the current destination matches none of the tabs
        val route = entry.value?.destination?.let { destination ->
            PointEarnTab.entries.find { tab ->
                destination.hierarchy.any { navDestination ->
                    navDestination.route == tab.toComposeRoute()
                }
            }
        }
        // With a null entry or an unmatched destination, route is null and the previous tab is
        // kept.
        tab.value = route ?: tab.value
    }
    return tab
}

/**
 * Each wrapper calls its tab screen with default arguments, so every composable block in the graph
 * above stays a single call.
 */
@Composable
private fun tabPointEarnStampScreen() = StampScreen()

@Composable
private fun tabPointEarnQuizScreen() = QuizScreen()

@Composable
private fun tabPointEarnGameScreen() = GameScreen()

@Composable
private fun tabPointEarnOfferScreen() = OfferScreen()

@Composable
private fun tabPointEarnSurveyScreen() = PointSurveyScreen()
