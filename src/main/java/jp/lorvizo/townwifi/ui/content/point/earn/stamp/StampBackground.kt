/*
 * Picks a background image from the current local date and time and draws it, cross-fading
 * whenever the pick changes. The clock-driven overload maps the time to a StampBackgroundState and
 * passes it to the state overload. That overload paints the state's drawable, cropped, into a
 * full-width 400dp box. In the Xmas state a SnowfallView is layered over the image and is handed
 * each frame's time from a coroutine. Two float helpers sit alongside: a random value within a
 * range and a wrap-around clamp.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.rememberDateTimeByTick

import kotlinx.coroutines.isActive

import kotlin.random.Random

import org.joda.time.DateTimeZone

@Composable
fun StampBackground(modifier: Modifier = Modifier) {
    val zone = DateTimeZone.getDefault()
    val time = rememberDateTimeByTick(zone)
    // Keyed on time, so the state is worked out again whenever the tick yields a new time.
    val state by remember(time) {
        derivedStateOf {
            when {
                // The branches are checked in order, so December 1–25 is Xmas at any hour.
                // Otherwise hours 5–8 give Morning, 9–15 Noon and 16–18 Evening, and 19–4 fall
                // through to Night; for example, 26 Dec at 10:00 gives Noon.
                time.monthOfYear == 12 && time.dayOfMonth <= 25 -> StampBackgroundState.Xmas
                time.hourOfDay in 5..8 -> StampBackgroundState.Morning
                time.hourOfDay in 9..15 -> StampBackgroundState.Noon
                time.hourOfDay in 16..18 -> StampBackgroundState.Evening
                else -> StampBackgroundState.Night
            }
        }
    }
    StampBackground(state = state, modifier = modifier)
}

@Composable
fun StampBackground(
    state: StampBackgroundState,
    modifier: Modifier = Modifier,
) {
    Crossfade(
        targetState = state,
        modifier = modifier,
        label = "StampBackground",
    ) {
        if (it != null) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(400.dp),
                contentAlignment = Alignment.TopStart,
                propagateMinConstraints = true,
            ) {
                Image(
                    painter = painterResource(it.resId),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                )
                if (it == StampBackgroundState.Xmas) {
                    StampBackgroundSnowfall()
                }
            }
        }
    }
}

@Composable
private fun StampBackgroundSnowfall(modifier: Modifier = Modifier) {
    // Stays null until the AndroidView factory has run, and onFrame is skipped until then.
    var view: SnowfallView? by remember { mutableStateOf(null) }
    // Runs for as long as the snowfall stays in composition and is cancelled when the state leaves
    // Xmas.
    LaunchedEffect(Unit) {
        while (isActive) {
            withFrameNanos { view?.onFrame(it) }
        }
    }
    AndroidView(factory = {
        SnowfallView(it).also { view = it }
    }, modifier = modifier)
}

/**
 * Scales a uniform value in [0, 1) into [start, endExclusive); for example, start 2, end 6 and a
 * draw of 0.5 give 4.
 */
internal fun Random.nextFloat(start: Float, endExclusive: Float): Float =
    start + (endExclusive - start) * nextFloat()

// Wraps a value that went past one end of [min, max] around to the other end.
internal fun Float.coerceLoop(min: Float, max: Float): Float = when {
    // Shifts by only one span: with min 0 and max 10, −3 becomes 7 and 12 becomes 2, but 25
    // becomes 15.
    this < min -> this + max - min
    this > max -> this - max + min
    else -> this
}

@PreviewBackground
@Composable
private fun StampBackgroundPreview() {
    UiTheme {
        StampBackground()
    }
}
