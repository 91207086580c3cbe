/*
 * Shows an onboarding screen where a step heading slides in first and the bottom area scales in
 * only afterwards. The public overload builds the heading from a step label and text, then passes
 * it to the private overload. The private overload holds a remembered flag that the heading's
 * slide-up end callback sets to true. That flag drives the bottom's scale-in visibility, which is
 * given the caller's onEndLaunchAnimation callback.
 */
package jp.lorvizo.townwifi.ui.content.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * Required step and heading come after the defaulted modifier, so callers must pass them by name.
 */
@Composable
fun AnimatedOnboardingLayout(
    onEndLaunchAnimation: () -> Unit,
    bottom: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    step: Int,
    heading: String,
    loading: Boolean = false,
    content: @Composable () -> Unit
) = AnimatedOnboardingLayout(
        onEndLaunchAnimation = onEndLaunchAnimation,
        heading = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The label comes from a format resource with step as its argument, so step 2
                // fills the format with 2.
                Text(
                    text = stringResource(R.string.onboarding_step_format, step),
                    style = UiTheme.typography.h3Bold,
                    color = UiTheme.colors.primaryExPale,
                )
                Text(text = heading)
            }
        },
        bottom = bottom,
        modifier = modifier,
        loading = loading,
        content = content,
    )

/**
 * The flag is remembered per composition, so it survives recomposition but starts false again if
 * this layout leaves and re-enters composition.
 */
@Composable
private fun AnimatedOnboardingLayout(
    onEndLaunchAnimation: () -> Unit,
    heading: @Composable () -> Unit,
    bottom: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    loading: Boolean = false,
    content: @Composable () -> Unit
) {
    // The bottom area only appears once the heading has finished sliding in
    var isHeadingAnimationFinished by remember { mutableStateOf(false) }

    OnboardingLayout(
        modifier = modifier,
        loading = loading,
        heading = {
            SlideUpVisibility(
                onEndAnimation = { isHeadingAnimationFinished = true },
                content = heading
            )
        },
        bottom = {
            ScaleInVisibility(
                visible = isHeadingAnimationFinished,
                onEndAnimation = onEndLaunchAnimation
            ) {
                // bottom is only called inside the scale-in content.
                bottom()
            }
        },
        content = content
    )
}
