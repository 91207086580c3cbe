/*
 * Chooses a video ad host by fallback pattern: rememberVideoAdHostState builds a control or treat
 * state holding the AdManager and activity, and VideoAdHost renders the host that matches the
 * state's type. Build the state first, then pass it with the memo list to VideoAdHost.
 */
package jp.lorvizo.townwifi.screen.ad

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner

import jp.lorvizo.townwifi.domain.manager.ad.AdManager
import jp.lorvizo.townwifi.model.VideoAdFallbackPattern
import jp.lorvizo.townwifi.ui.widgets.extensions.getActivity

@Composable
fun VideoAdHost(
    state: VideoAdHostState, kumaponMemos: List<String>
) {
    // VideoAdHostState is sealed, so this when is exhaustive and a new subtype needs a branch
    // here.
    when (state) {
        is ControlVideoAdHostState -> ControlVideoAdHost(
            state = state, kumaponMemos = kumaponMemos
        )

        is TreatVideoAdHostState -> TreatVideoAdHost(
            state = state, kumaponMemos = kumaponMemos, 3
        )
    }
}

@Composable
fun rememberVideoAdHostState(
    fallbackPattern: VideoAdFallbackPattern
): VideoAdHostState {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    // The state is keyed on all four inputs, so a new pattern, context, lifecycle owner or scope
    // builds a fresh state instead of reusing the old one.
    return remember(context, lifecycleOwner, coroutineScope, fallbackPattern) {
        when (fallbackPattern) {
            VideoAdFallbackPattern.CONTROL -> ControlVideoAdHostState(
                adManager = AdManager.get(context),
                activity = context.getActivity()!!,
            )

            // The two treat patterns differ only in extraWaitingTimeInMillis: 5 * 1000 = 5000 ms
            // here and 15000 ms for TREAT_B.
            VideoAdFallbackPattern.TREAT_A -> TreatVideoAdHostState(
                adManager = AdManager.get(context),
                activity = context.getActivity()!!,
                lifecycleOwner = lifecycleOwner,
                coroutineScope = coroutineScope,
                extraWaitingTimeInMillis = 5 * 1000L,
            )

            VideoAdFallbackPattern.TREAT_B -> TreatVideoAdHostState(
                adManager = AdManager.get(context),
                activity = context.getActivity()!!,
                lifecycleOwner = lifecycleOwner,
                coroutineScope = coroutineScope,
                extraWaitingTimeInMillis = 15 * 1000L,
            )
        }
    }
}
