/*
 * Shows a text followed by a run of dots that grows from one to dotsCount and then restarts,
 * looping forever. An infinite transition steps an integer dot count through keyframes. Each time
 * that count changes, an annotated string is rebuilt from the text, the visible dots, and enough
 * transparent dots to reach dotsCount.
 */
package jp.lorvizo.townwifi.ui.widget

import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

@Composable
fun LoadingMessage(
    text: String,
    modifier: Modifier = Modifier,
    dotsCount: Int = 3,
    style: TextStyle = UiTheme.typography.body2,
    color: Color = UiTheme.colors.textMedium
) {
    // Reading dots.value while building the string makes this function recompose on each step of
    // the animation.
    val transition = rememberInfiniteTransition()
    val dots = transition.animateValue(
        initialValue = 1,
        targetValue = dotsCount,
        typeConverter = Int.VectorConverter,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                durationMillis = 1600
                // Keyframe i sets the value i + 1 at (1600 / dotsCount) * i ms, using integer
                // division. For 3 dots this gives 1 at 0 ms, 2 at 533 ms and 3 at 1066 ms. The
                // value then holds until 1600 ms and restarts at 1.
                repeat(dotsCount) { i ->
                    (i + 1) at durationMillis / dotsCount * i
                }
            },
            repeatMode = RepeatMode.Restart
        ),
        label = "Dots",
    )

    val buffer = buildAnnotatedString {
        append(text)
        withStyle(style.toSpanStyle()) {
            append(".".repeat(dots.value))
        }
        // Pad with invisible dots so the text width stays constant
        if (dotsCount - dots.value > 0) {
            withStyle(style.toSpanStyle().copy(color = Color.Transparent)) {
                append(".".repeat(dotsCount - dots.value))
            }
        }
    }

    Text(
        text = buffer,
        modifier = modifier,
        color = color,
        style = style,
    )
}

@Preview
@Composable
private fun LoadingMessagePreview() {
    UiTheme {
        LoadingMessage(text = "Loading")
    }
}
