/*
 * Draws a primary button whose label cross-fades between the next text and the start text as next
 * changes. Its click goes straight to onNext, or to onStart wrapped by trackOnClick.
 */
package jp.lorvizo.townwifi.ui.content.main.restructure

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.widget.trackOnClick

@Composable
fun RestructureIntroductionButton(
    next: Boolean,
    onNext: () -> Unit,
    onStart: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Runs linearly over 100 ms toward 1 when next is true and toward 0 otherwise. Halfway through
    // a switch the value is 0.5, so both labels show at half opacity.
    val showNextAlpha by animateFloatAsState(
        targetValue = if (next) {
            1f
        } else {
            0f
        },
        animationSpec = tween(
            durationMillis = 100,
            easing = LinearEasing,
        ),
        label = "RestructureIntroductionButton",
    )
    // The click target follows next at once, not the fade, so a tap mid-animation already fires
    // the new action.
    PrimaryButton(
        onClick = if (next) {
            onNext
        } else {
            trackOnClick(
                name = ButtonName.PRIMARY,
                onClick = onStart,
            )
        },
        modifier = modifier,
    ) {
        Box(
            contentAlignment = Alignment.Center,
        ) {
            // A label is composed only while it is at least partly visible, so at rest the
            // centered Box holds just one Text.
            if (showNextAlpha > 0f) {
                Text(
                    text = stringResource(id = R.string.next),
                    modifier = Modifier
                        .alpha(showNextAlpha),
                )
            }
            if (showNextAlpha < 1f) {
                Text(
                    text = stringResource(
                        id = R.string.restructure_introduction_action_start,
                    ),
                    modifier = Modifier
                        .alpha(1 - showNextAlpha),
                )
            }
        }
    }
}
