/*
 * Hosts the mission screen by sending resume and start events to MissionViewModel, collecting its
 * UI state and passing that state with the model's handlers to MissionContent. Inside
 * RepeatOnLifecycle, two model flows drive side effects. Acquired points become snackbar messages
 * through a remembered host, and review requests start the Play in-app review flow on the hosting
 * activity.
 */
package jp.lorvizo.townwifi.screen.mission

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.play.core.review.ReviewManagerFactory
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.mission.MissionContent
import jp.lorvizo.townwifi.ui.extensions.rememberTopAppBarNavigation
import jp.lorvizo.townwifi.ui.resource.AString
import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHostState
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle
import jp.lorvizo.townwifi.ui.widgets.OnResume
import jp.lorvizo.townwifi.ui.widgets.extensions.getActivity
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

@Composable
fun MissionScreen(
    model: MissionViewModel = hiltViewModel()
) {
    OnResume(model::onResume)
    RepeatOnLifecycle {
        // The block's coroutine scope is passed on, so work the model starts here belongs to that
        // scope.
        model.onScreenStarted(this)
    }
    val uiState = model.uiStateFlow.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current

    // Remembered so the same host, with any message it is showing, survives recomposition.
    val snackbarHostState = remember {
        FigmaSnackbarHostState()
    }

    // Both collectors are launched into the block's scope with launchIn(this), so they run side by
    // side and end with that scope.
    RepeatOnLifecycle(model) {
        model.acquiredPointsFlow
            .onEach {
                // Each value is shown from its own child coroutine, so collecting goes on without
                // waiting for show to return.
                launch {
                    snackbarHostState.show(
                        message = AString.Resource(
                            R.string.mission_point_acquisition_format,
                            it
                        )
                    )
                }
            }
            .launchIn(this)

        model.reviewRequestFlow
            .onEach {
                // Ask Play Core for an in-app review and show it on the current activity
                val manager = ReviewManagerFactory.create(context)
                // The request runs asynchronously, and this listener runs once it completes,
                // whether it succeeded or failed.
                manager.requestReviewFlow().addOnCompleteListener { task ->
                    if (task.isSuccessful.not()) {
                        Timber.w(task.exception, "review failed")
                        return@addOnCompleteListener
                    }

                    // The context may not lead to an activity, and the result may be null. Either
                    // case ends with a warning log and no review.
                    val activity = context.getActivity()
                    val reviewInfo = task.result
                    if (activity == null || reviewInfo == null) {
                        Timber.w("review failed - activity=$activity, reviewInfo=$reviewInfo")
                        return@addOnCompleteListener
                    }
                    // Only completion is logged here, and the outcome is not passed back to the
                    // model.
                    manager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener {
                        Timber.d("review completed")
                    }
                }
            }
            .launchIn(this)
    }

    MissionContent(
        uiState = uiState.value,
        navigation = rememberTopAppBarNavigation(context = context),
        snackbarHostState = snackbarHostState,
        onRefresh = model::onRefresh,
        onClickAccomplishedMission = model::onClickAccomplishedMission,
        onRetry = model::onRetry,
        onErrorDismiss = model::onErrorDismiss,
        modifier = Modifier.fillMaxSize()
    )
}
