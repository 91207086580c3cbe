/*
 * MainScreen connects a MainViewModel to a tabbed screen built from MainContent and a NavHost. It
 * passes lifecycle starts to the model and turns the model's flows into activity launches, a
 * stamp-full balloon and snackbar messages. Tab state runs both ways: a tap in MainContent
 * navigates the controller, and the back stack's current destination is mapped to a MainTab that
 * goes back to model.onTabSelect. An incoming intent is taken from the activity once and handled
 * only after the tutorial is finished and the graph is composed. An intent that the nav controller
 * does not treat as a deep link is passed on to handleNextIntent.
 */
package jp.lorvizo.townwifi.screen.main

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.core.app.ActivityOptionsCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.NavDestination.Companion.hierarchy
import jp.lorvizo.townwifi.activity.RestructureIntroductionActivity
import jp.lorvizo.townwifi.activity.RouterActivity
import jp.lorvizo.townwifi.activity.StampTutorialActivity
import jp.lorvizo.townwifi.screen.DumpBackQueue
import jp.lorvizo.townwifi.screen.OnNewIntent
import jp.lorvizo.townwifi.screen.clearTabAndHandleDeepLink
import jp.lorvizo.townwifi.screen.nearwifi.NearWifiScreen
import jp.lorvizo.townwifi.screen.savedtraffic.SavedTrafficScreen
import jp.lorvizo.townwifi.ui.content.main.MainContent
import jp.lorvizo.townwifi.ui.content.main.MainTab
import jp.lorvizo.townwifi.ui.content.main.StampFullBalloonState
import jp.lorvizo.townwifi.ui.nav.NavHost
import jp.lorvizo.townwifi.ui.nav.navigate
import jp.lorvizo.townwifi.ui.nav.toComposeRoute
import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHostState
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle
import jp.lorvizo.townwifi.ui.widgets.OnResume
import jp.lorvizo.townwifi.ui.widgets.extensions.getActivity
import jp.lorvizo.townwifi.work.UpdateInformationDeliveredAtWorker
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The same tag goes to DumpBackQueue and clearTabAndHandleDeepLink, so both refer to this
 * controller under one label.
 */
private const val MainNavigationTag = "MainNav"

@Composable
fun MainScreen(
    model: MainViewModel = hiltViewModel()
) {

    val context = LocalContext.current
    // Keyed on Unit, so the worker is enqueued once each time MainScreen enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        UpdateInformationDeliveredAtWorker.enqueue(context)
    }

    // ViewModelへのライフサイクルの伝達
    RepeatOnLifecycle(model) {
        // RepeatOnLifecycle reruns this block each time the lifecycle reaches its target state, so
        // the model gets a fresh scope on every start.
        model.onScreenStarted(this)
    }

    val restructureIntroductionLauncher = rememberLauncherForActivityResult(
        RestructureIntroductionActivity.Launcher()
    ) { model.onRestructureIntroductionDismiss() }
    val tutorialLauncher =
        rememberLauncherForActivityResult(
            StampTutorialActivity.EntranceLauncher(),
            model::onStampTutorialFinish
        )
    // Each emission from these flows launches its activity, and the results come back through the
    // callbacks given to the launchers above; collection pauses whenever the lifecycle block is
    // not running.
    RepeatOnLifecycle(model) {
        model.restructureIntroductionLauncherFlow.onEach(restructureIntroductionLauncher::launch).launchIn(this)
        model.stampTutorialEntrancePointsFlow.onEach(tutorialLauncher::launch).launchIn(this)
    }

    val initialTab by model.initialTabFlow.collectAsStateWithLifecycle()
    val uiState by model.uiStateFlow.collectAsStateWithLifecycle()
    val navController = rememberNavController()
    navController.DumpBackQueue(MainNavigationTag)
    // Until the back stack holds an entry under a tab route, this falls back to initialTab, which
    // may itself be null.
    val currentTab by navController.currentTabAsState(initialTab)
    currentTab?.let { mainTab ->
        LaunchedEffect(mainTab) {
            model.onTabSelect(mainTab)
        }
    }
    // Plain remember, not saveable, so after recreation this is false again until the graph is
    // composed once more.
    val isComposeGraphCreated = remember { mutableStateOf(false) }
    // Both conditions must hold before intents are handled: deep links navigate inside the graph,
    // so handling them before NavHost has been composed would have no destination to reach.
    IntentHandler(uiState.isTutorialFinished && isComposeGraphCreated.value) { intent ->
        if (!navController.clearTabAndHandleDeepLink(MainNavigationTag, intent)) {
            context.handleNextIntent(intent)
        }
    }

    // スタンプ満タン
    val stampFullBalloonState = remember { StampFullBalloonState() }
    // Every emission shows the balloon, so repeated stamp-full events show it repeatedly.
    RepeatOnLifecycle(model) {
        model.stampFullBalloonFlow.collect { stampFullBalloonState.show() }
    }

    // スタンプ補充地点
    if (uiState.isTutorialFinished) {
        // These run only once the tutorial is finished; onLaunchPointAcquire is called again on
        // every resume.
        OnResume(model::onLaunchPointAcquire)
        RepeatOnLifecycle(model) {
            model.enableStampAcquisitionPoint(this)
        }
    }

    // スタンプ補充処理・地点登録処理の通知表示
    val snackbarHostState = remember { FigmaSnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Each message is shown from the composition's scope rather than in the collector, so the
    // collector does not wait while a message is on screen.
    RepeatOnLifecycle(model) {
        model.launchPointsFlow.onEach { points ->
            scope.launch { showPointsToast(snackbarHostState, points) }
        }.launchIn(this)
        model.stampAcquisitionPointResultFlow.onEach { result ->
            scope.onStampAcquisitionResult(snackbarHostState, result)
        }.launchIn(this)
    }

    val uriHandler = LocalUriHandler.current
    // onTabSelect receives the tapped MainTab and builds its navigate options from the tab shown
    // now, so the switch can depend on where the user is coming from.
    MainContent(
        uiState = uiState,
        tab = currentTab,
        stampFullBalloonState = stampFullBalloonState,
        snackbarHostState = snackbarHostState,
        onTabSelect = { route ->
            navController.navigate(route) { navigateBuilder(navController, route, currentTab) }
        },
        onNotificationTutorialDismiss = model::onNotificationTutorialDismiss,
        onPlayStoreOpen = { uriHandler.openUri("jp.lorvizo://townwifi/store") },
        onUpgradeDialogDismiss = model::onUpgradeDialogDismiss,
        onStampTutorialRetry = model::onStampTutorialRetry,
        onStampTutorialErrorDismiss = model::onStampTutorialErrorDismiss,
        onStampTutorialReminderDismiss = model::onStampTutorialReminderDismiss,
        modifier = Modifier.fillMaxSize(),
    ) { startTab ->
        NavHost(
            navController = navController,
            startDestination = startTab,
            builder = { navGraphBuilder(navController) }
        )
        // SideEffect runs after this content composes successfully, which makes the NavHost the
        // signal that opens IntentHandler.
        SideEffect { isComposeGraphCreated.value = true } // ディープリンク処理の準備
    }
}

@Composable
private fun NavHostController.currentTabAsState(tab: MainTab?): State<MainTab?> {
    val navStackBackEntry by currentBackStackEntryAsState()
    // The derivedStateOf is rebuilt whenever the back-stack entry or the fallback tab changes.
    return remember(navStackBackEntry, tab) {
        derivedStateOf {
            val route = navStackBackEntry?.destination
                ?.let { destination ->
                    // タブ定義順に、現在の画面階層に含まれるタブを探す
                    MainTab.entries.firstOrNull { mainTab ->
                        destination.hierarchy.any { navDestination ->
                            navDestination.route == mainTab.toComposeRoute()
                        }
                    }
                }
            // For example, if a screen nested inside the graph of the second tab is on top, its
            // hierarchy contains that tab's route and the second tab is returned; a destination
            // under no tab gives null, so the fallback is used.
            route ?: tab
        }
    }
}

@Composable
private fun IntentHandler(enabled: Boolean, onIntentHandle: (Intent) -> Unit) {

    // インテントの引き取り
    val activity = LocalContext.current.getActivity() as ComponentActivity
    // The block runs only on first composition, and on recreation the value comes back from saved
    // state; clearing activity.intent leaves the intent held only here, so it is not read again
    // from the activity.
    val intent = rememberSaveable(activity) {
        val holdIntent = activity.intent
        activity.intent = null
        holdIntent
    }

    // インテント処理の開始判定
    if (!enabled) return

    // While disabled, the function returns before registering anything, and the held intent waits
    // in saved state until enabled turns true.
    OnNewIntent(activity = activity, initialIntent = intent, onNewIntent = onIntentHandle) // インテント受信処理の登録
}

/**
 * Starts the Intent stored under the "nextIntent" extra and returns true. Returns false when there
 * is no such extra or no activity resolves for it, and refuses any activity in this app that is
 * not exported, and the app's own router (a link that no route knows would come back round).
 */
private fun Context.handleNextIntent(intent: Intent): Boolean {
    val nextIntent =
        if (Build.VERSION.SDK_INT >= 33) {
            // On API 33 and above the type-safe overload is used, and below it the older
            // deprecated one.
            intent.getParcelableExtra("nextIntent", Intent::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("nextIntent")
        }
    if (nextIntent == null) return false
    val targetInfo = nextIntent.resolveActivityInfo(packageManager, 0) ?: return false
    // A target in another package is allowed; in this package, only exported activities other than
    // RouterActivity pass.
    if (targetInfo.packageName == packageName && (!targetInfo.exported || targetInfo.name == RouterActivity::class.java.name)) return false
    // Removing the grant flags means the forwarded intent cannot pass on URI permissions through
    // this app's startActivity call.
    nextIntent.removeFlags(
        Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
    )
    // Enter and exit animations of 0 start the next activity with no transition animation.
    startActivity(nextIntent, ActivityOptionsCompat.makeCustomAnimation(this, 0, 0).toBundle())
    return true
}

/**
 * The main graph: the five tabs (NavHostGraphLambda).
 */
private fun NavGraphBuilder.navGraphBuilder(navController: NavHostController) {
    // The graph is built by a fresh NavHostGraphLambda for the given controller each time NavHost
    // invokes this builder.
    NavHostGraphLambda(navController).invoke(this)
}

/**
 * Options for switching to [tab] from [currentTab] (MainScreenNavigateLambda).
 */
private fun NavOptionsBuilder.navigateBuilder(navController: NavHostController, tab: MainTab, currentTab: MainTab?) {
    // A new MainScreenNavigateLambda is created for each navigation and receives both the target
    // tab and the current one.
    MainScreenNavigateLambda(navController, tab, currentTab).invoke(this)
}

/**
 * The tab contents that are single screens (NavHostGraphLambda).
 */
internal object ComposableSingletonsMainScreenKt {
    /**
     * Holding these lambdas in an object gives one shared instance each, so composition does not
     * create a new lambda on every pass.
     */
    val nearWifiContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { NearWifiScreen() }
    val savedTrafficContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { SavedTrafficScreen() }
}
