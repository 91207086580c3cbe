/*
 * Renders an accomplished mission as a bordered, tinted box that shows the caller's content, or a
 * loader circle while this same mission is being acquired. Taps are detected by hand so that press
 * and release events go into a shared interaction source, which drives the indication, and the tap
 * offset is passed to the click callback.
 */
package jp.lorvizo.townwifi.ui.content.mission

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.Mission
import jp.lorvizo.townwifi.ui.theme.LocalContentColor
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.FigmaLoaderCircle

@Composable
fun AccomplishedMissionContent(
    mission: Mission,
    acquiringState: MissionUiState.LoadingState.Acquiring?,
    onClickAccomplishedMission: (pressOffset: Offset) -> Unit,
    modifier: Modifier = Modifier,
    userInteractionEnabled: Boolean = true,
    content: @Composable BoxScope.() -> Unit,
) {
    // Any other status returns before anything is composed, so the slot stays empty.
    if (mission.status != Mission.Status.ACCOMPLISHED) return
    // The pointerInput block below is keyed on Unit and never restarts, so it reads the latest
    // callback through this state instead of the one captured at first composition.
    val currentOnClick by rememberUpdatedState(onClickAccomplishedMission)

    val interactionSource = remember { MutableInteractionSource() }

    // When interaction is disabled the gesture detector is left out entirely, so neither taps nor
    // press indication occur.
    val clickableModifier = if (userInteractionEnabled) {
        Modifier.pointerInput(Unit) {
            // Release is emitted whether tryAwaitRelease ends in a release or a cancellation, so
            // the press indication always finishes.
            detectTapGestures(
                onPress = { pressOffset ->
                    val press = PressInteraction.Press(pressOffset)
                    interactionSource.emit(press)
                    tryAwaitRelease()
                    interactionSource.emit(PressInteraction.Release(press))
                },
                onTap = { offset -> currentOnClick(offset) }
            )
        }
    } else {
        Modifier
    }
    // Content inside the box defaults to modification03, the same colour used for the border and
    // the loader.
    CompositionLocalProvider(LocalContentColor provides UiTheme.colors.modification03) {
        Box(
            modifier = modifier
                .indication(interactionSource, LocalIndication.current)
                .then(clickableModifier)
                .border(
                    2.dp,
                    UiTheme.colors.modification03.copy(alpha = 0.93f),
                    missionShape,
                )
                .background(
                    UiTheme.colors.secondaryPale.copy(alpha = 0.93f),
                    missionShape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // Show a loader while this mission is the one being acquired
            val acquiringMissionId = acquiringState?.mission?.userMissionId
            // For example, an acquiring mission with userMissionId 5 and this mission with id 5
            // shows the loader, while id 7 or no acquiring state shows content.
            if (acquiringMissionId == null || acquiringMissionId != mission.userMissionId) {
                content()
            } else {
                FigmaLoaderCircle(
                    color = UiTheme.colors.modification03,
                )
            }
        }
    }
}
