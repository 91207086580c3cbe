/*
 * Connects a Hilt-provided view model to the stateless point-spending content composable. The UI
 * state is collected with lifecycle awareness and passed down with callbacks, some returning to
 * the view model and others emitting navigation routes. URLs emitted by the view model are opened
 * through the platform URI handler.
 */
package jp.lorvizo.townwifi.screen.point.spend

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.ui.content.point.spend.PointSpendContent
import jp.lorvizo.townwifi.ui.content.point.spend.PointSpendRoute
import jp.lorvizo.townwifi.ui.nav.Route
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle
import jp.lorvizo.townwifi.ui.widgets.OnResume

@Composable fun PointSpendScreen(onNavigate: (Route<*>) -> Unit, viewModel: PointSpendViewModel = hiltViewModel()) {
    // Keyed on the view model, so onReady runs once per view model instance rather than on every
    // recomposition.
    LaunchedEffect(viewModel) { viewModel.onReady() }
    val uriHandler = LocalUriHandler.current
    // Each URL emitted on urlFlow is opened with the composition's current URI handler.
    RepeatOnLifecycle(viewModel) { viewModel.urlFlow.collect(uriHandler::openUri) }
    OnResume(viewModel::onResume)
    // Collection pauses while the lifecycle is below STARTED.
    val state by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    val modifier = Modifier.fillMaxSize().statusBarsPadding()
    // The remember calls keyed on onNavigate keep the route lambdas as the same instances across
    // recompositions, and rebuild them only when onNavigate changes.
    PointSpendContent(
        state,
        viewModel.transferredDateFlow,
        viewModel::onRefresh,
        remember(onNavigate) { { onNavigate(PointSpendRoute.History) } },
        remember(onNavigate) { { onNavigate(PointSpendRoute.Faq) } },
        viewModel::onPovoClick,
        remember(onNavigate) { { onNavigate(PointSpendRoute.AeonMobile) } },
        remember(onNavigate) { { onNavigate(PointSpendRoute.Mineo) } },
        viewModel::onServiceClick,
        viewModel::onRetry,
        viewModel::onErrorDismiss,
        modifier,
    )
}
