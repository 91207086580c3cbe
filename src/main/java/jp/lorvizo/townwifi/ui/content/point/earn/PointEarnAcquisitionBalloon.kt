/*
 * Shows a balloon announcing gained points, and keeps older balloons on screen until they finish
 * hiding. New data is queued in a state list, and each queued item draws its own Balloon that is
 * visible only while its key matches the current data. When a balloon's hide animation ends, it
 * removes itself from the list. When its show animation ends, data.onVisible is called.
 */
package jp.lorvizo.townwifi.ui.content.point.earn

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.Balloon

@Composable
fun PointEarnAcquisitionBalloon(
    animationState: PointEarnAcquisitionBalloonAnimationState,
    modifier: Modifier = Modifier,
) = PointEarnAcquisitionBalloon(animationState.data, modifier)

@Composable
private fun PointEarnAcquisitionBalloon(
    data: PointEarnAcquisitionBalloonData?,
    modifier: Modifier = Modifier,
) {
    // Remembered so queued items, including ones still fading out, survive recomposition.
    val pendingDataListToShow = remember { mutableStateListOf<PointEarnAcquisitionBalloonData>() }

    if (data != null) {
        LaunchedEffect(data) {
            // Stops an equal item that is still in the list from being added twice if the effect
            // relaunches.
            if (data !in pendingDataListToShow) {
                pendingDataListToShow.add(data)
            }
        }
    }

    Box(modifier, Alignment.TopStart) {
        // If data is null, no key matches, so every queued balloon hides and removes itself.
        pendingDataListToShow.forEach { _data ->
            key(_data.key) {
                PointEarnAcquisitionBalloon(
                    _data,
                    _data.key == data?.key,
                    onHidden = {
                        pendingDataListToShow.remove(_data)
                    },
                )
            }
        }
    }
}

@Composable
private fun PointEarnAcquisitionBalloon(
    data: PointEarnAcquisitionBalloonData,
    visible: Boolean,
    onHidden: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Starts false and is updated only by the effect, so the first frame always gives Balloon
    // false.
    val visibleState = remember { mutableStateOf(false) }
    LaunchedEffect(visible) {
        visibleState.value = visible
    }

    Balloon(
        anchorOffset = 24.dp,
        position = Balloon.Position.BOTTOM,
        modifier = modifier,
        visible = visibleState.value,
        onAnimationFinish = { appeared ->
            if (appeared) data.onVisible()
            else onHidden()
        },
    ) {
        Text(
            text = stringResource(id = R.string.point_earn_acquisition_balloon_format, data.gotPoints),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
            color = UiTheme.colors.textHighDark,
            style = UiTheme.typography.subtitle2Bold,
        )
    }
}

@Preview
@Composable
private fun PointEarnHistoryReelPreview() = UiTheme {

}
