/*
 * Shows an onboarding step with a heading, a full-width illustration and a Next button, laid out
 * by AnimatedOnboardingLayout. Remembered local state records when the layout's launch animation
 * ends. The button is enabled only after that and while loading is false. onResume goes to the
 * OnResume widget, and onNext is the button's click handler.
 */
package jp.lorvizo.townwifi.ui.content.onboarding.suggestion

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.onboarding.AnimatedOnboardingLayout
import jp.lorvizo.townwifi.ui.content.onboarding.OnboardingLayout
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.OnResume

@Composable
fun OnboardingSuggestionContent(
    step:                    Int,
    loading:                 Boolean,
    onResume:                () -> Unit,
    onNext:                  () -> Unit
) {
    OnResume(onResume)

    // Starts false, so the Next button begins disabled until the layout reports the end of its
    // launch animation.
    val isAnimationFinished = remember { mutableStateOf(false) }
    AnimatedOnboardingLayout(
        onEndLaunchAnimation = remember { { isAnimationFinished.value = true } },
        bottom = {
            PrimaryButton(
                text     = stringResource(R.string.next),
                enabled  = isAnimationFinished.value && !loading,
                modifier = Modifier.padding(OnboardingLayout.bottomButtonPadding),
                onClick  = onNext
            )
        },
        step        = step,
        heading     = stringResource(R.string.onboarding_suggestion_heading),
        loading     = loading,
    ) {
        with(painterResource(R.drawable.onboarding_suggestion)) {
            Image(
                painter = this,
                contentDescription = null,
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(intrinsicSize.width / intrinsicSize.height),
            )
        }
    }
}

@Preview
@Composable
private fun OnboardingSuggestionContentPreview() {
    UiTheme {
        // Because loading is true, this preview shows the Next button disabled even after the
        // animation ends.
        OnboardingSuggestionContent(
            step    = 2,
            loading = true,
            onResume = {},
            onNext = {}
        )
    }
}
