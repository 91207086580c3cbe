/*
 * Renders the onboarding step that requests notification permission, or moves on as soon as the
 * permission is granted or skipped. The caller owns that state and all actions: this composable
 * reads granted and skipped, hands onResume to OnResume, and fires onRequest from the Next button.
 */
package jp.lorvizo.townwifi.ui.content.onboarding.notification

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.onboarding.AnimatedOnboardingLayout
import jp.lorvizo.townwifi.ui.content.onboarding.OnboardingLayout
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.OnResume

@Composable
fun OnboardingNotificationContent(
    step: Int,
    granted: Boolean,
    skipped: Boolean,
    onResume: () -> Unit,
    onRequest: () -> Unit,
    onFinish: () -> Unit,
) {
    // Nothing left to ask once the permission is decided; move on.
    if (granted || skipped) {
        // Keyed on Unit, so onFinish runs once when this branch enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            onFinish()
        }
        // Returning early skips OnResume and the layout, so no request screen is drawn while
        // finishing.
        return
    }

    OnResume(onResume)

    // Starts false and is remembered, so Next stays disabled until the launch animation reports
    // its end.
    var isButtonClickable by remember { mutableStateOf(false) }
    val heading = stringResource(R.string.onboarding_notification_heading)

    AnimatedOnboardingLayout(
        step = step,
        heading = heading,
        onEndLaunchAnimation = {
            isButtonClickable = true
        },
        bottom = {
            PrimaryButton(
                text = stringResource(R.string.next),
                modifier = Modifier.padding(OnboardingLayout.bottomButtonPadding),
                enabled = isButtonClickable,
                onClick = onRequest,
            )
        },
    ) {
    }
}

@Preview
@Composable
private fun OnboardingNotificationContentPreview() {
    UiTheme {
    }
}
