/*
 * Shows a dialog for a consecutive video point bonus, picking its artwork from the day in the
 * state. Days one to eight map to their own drawables; any other day yields null, and the dialog
 * then calls onDismiss from a one-shot effect instead of drawing anything. Otherwise it runs under
 * the CONSECUTIVE_BONUS_DIALOG screen name, with its close action passed through trackOnClick, and
 * shows the image above a centered description. A private provider builds sample states for days
 * one to eight, and the preview renders the first of them.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialog

@Composable
fun ConsecutiveVideoPointDialog(
    uiState: ConsecutiveVideoPointDialogUiState,
    onDismiss: () -> Unit,
) {
    // remember is keyed on day, so the when runs again only when the day changes; for example, day
    // 3 gives the day3 drawable, while day 0 or 9 gives null.
    val imageResId = remember(uiState.day) {
        when (uiState.day) {
            1 -> R.drawable.consecutive_video_point_dialog_day1
            2 -> R.drawable.consecutive_video_point_dialog_day2
            3 -> R.drawable.consecutive_video_point_dialog_day3
            4 -> R.drawable.consecutive_video_point_dialog_day4
            5 -> R.drawable.consecutive_video_point_dialog_day5
            6 -> R.drawable.consecutive_video_point_dialog_day6
            7 -> R.drawable.consecutive_video_point_dialog_day7
            8 -> R.drawable.consecutive_video_point_dialog_day8
            else -> null
        }
    }
    val localImageResId = imageResId
    if (localImageResId == null) {
        // No image for this day: close the dialog right away.
        LaunchedEffect(Unit) {
            // The effect is keyed on Unit, so onDismiss runs once when this branch enters
            // composition, not on every recomposition.
            onDismiss()
        }
    } else {
        ProvideScreenName(ScreenName.CONSECUTIVE_BONUS_DIALOG) {
            // onClose receives onDismiss passed through trackOnClick with ButtonName.DISMISS,
            // inside the screen name provided just above.
            FigmaDialog(
                onClose = trackOnClick(ButtonName.DISMISS, onDismiss),
            ) {
                // verticalScroll lets the image and text scroll when together they are taller than
                // the space the dialog gives them.
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .padding(top = 4.dp, bottom = 32.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // With contentDescription set to null, accessibility services skip the image.
                    Image(
                        painter = painterResource(localImageResId),
                        contentDescription = null,
                    )
                    Text(
                        text = stringResource(R.string.consecutive_video_point_dialog_description),
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = UiTheme.colors.textMedium,
                        textAlign = TextAlign.Center,
                        style = UiTheme.typography.body2,
                    )
                }
            }
        }
    }
}

/**
 * One state for each day that has artwork.
 */
private class PreviewConsecutiveVideoPointDialogUiStateProvider :
    PreviewParameterProvider<ConsecutiveVideoPointDialogUiState> {
    /**
     * Points are ten times the day, so day 4 gives 40, and nextStampId is null in every sample.
     */
    override val values: Sequence<ConsecutiveVideoPointDialogUiState>
        get() = (1..8).asSequence().map { day ->
            ConsecutiveVideoPointDialogUiState(day = day, points = 10 * day, nextStampId = null)
        }
}

@Preview
@Composable
private fun ConsecutiveVideoPointDialogPreview() {
    UiTheme {
        // The preview uses only the first provided state, day 1 with 10 points, and passes an
        // empty onDismiss.
        ConsecutiveVideoPointDialog(
            uiState = PreviewConsecutiveVideoPointDialogUiStateProvider().values.first(),
        ) {}
    }
}
