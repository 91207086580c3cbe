/*
 * Decides what to show after notification permission was denied, routing to one of two onboarding
 * screens or moving on. When granted is true it calls onGrant and emits no screen. Otherwise
 * rationale picks a screen that asks again through onRequest, or one that points to system
 * settings through onOpenSettings. Both screens share the same skip-and-next bottom bar and report
 * resume events through their own onResume callback, so a caller that updates granted or rationale
 * after a resume switches the screen or triggers onGrant.
 */
package jp.lorvizo.townwifi.ui.content.onboarding.notification.denied

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.onboarding.OnboardingLayout
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.TextButton
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.OnResume

@Composable
fun OnboardingNotificationDeniedContent(
    rationale: Boolean,
    granted: Boolean,
    onResumeRationale: () -> Unit,
    onResumeSettings: () -> Unit,
    onRequest: () -> Unit,
    onOpenSettings: () -> Unit,
    onSkip: () -> Unit,
    onGrant: () -> Unit,
) {
    // LaunchedEffect keyed on Unit runs onGrant once while this branch stays in composition, not
    // on every recomposition; the return leaves the granted state with no screen content.
    if (granted) {
        // 許可が取得された場合は次画面へ進む
        LaunchedEffect(Unit) { onGrant() }
        return
    }
    // 許可が拒否されていた場合
    if (rationale) {
        // permission rationaleが表示可能の場合は許可を求める画面を表示する
        OnboardingNotificationRationaleContent(onResumeRationale, onSkip, onRequest)
    } else {
        // 今後確認しないが選択されていた場合は設定画面へ誘導する画面を表示する
        OnboardingNotificationSettingsContent(onResumeSettings, onSkip, onOpenSettings)
    }
}

@Composable
internal fun OnboardingNotificationRationaleContent(
    onResume: () -> Unit,
    onSkip: () -> Unit,
    onNext: () -> Unit,
) {
    // OnResume is set up before the layout, so onResume fires whenever this screen comes back to
    // the foreground.
    OnResume(onResume = onResume)
    // Only this screen passes a 24.dp bottom content padding; the settings screen keeps the layout
    // default. The content lambda is empty, so just the heading and bottom bar are shown.
    OnboardingLayout(
        heading = stringResource(R.string.onboarding_notification_denied_rationale_heading),
        contentPadding = OnboardingLayout.contentPadding(bottom = 24.dp),
        bottom = {
            OnboardingNotificationDeniedBottom(
                stringResource(R.string.next),
                onSkip,
                onNext,
            )
        },
    ) {
    }
}

@Composable
internal fun OnboardingNotificationSettingsContent(
    onResume: () -> Unit,
    onSkip: () -> Unit,
    onNext: () -> Unit,
) {
    OnResume(onResume = onResume)
    OnboardingLayout(
        heading = stringResource(R.string.onboarding_notification_denied_settings_heading),
        bottom = {
            OnboardingNotificationDeniedBottom(
                stringResource(R.string.onboarding_notification_denied_settings_open),
                onSkip,
                onNext,
            )
        },
    ) {
    }
}

@Composable
private fun OnboardingNotificationDeniedBottom(
    next: String,
    onSkip: () -> Unit,
    onNext: () -> Unit,
) {
    // Column order puts the skip button above the primary button.
    Column {
        TextButton(
            text = stringResource(R.string.skip),
            onClick = onSkip,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = OnboardingLayout.paddingHorizontal),
        )
        PrimaryButton(
            text = next,
            onClick = onNext,
            modifier = Modifier
                .fillMaxWidth()
                .padding(OnboardingLayout.bottomButtonPadding),
        )
    }
}

/**
 * Previews wrap the screens in UiTheme with no-op callbacks, so they render without any permission
 * logic.
 */
@Composable
private fun OnboardingNotificationRationaleContentPreview() = UiTheme {
    OnboardingNotificationRationaleContent(
        onResume = {},
        onSkip = {},
        onNext = {},
    )
}

@Composable
private fun OnboardingNotificationSettingsContentPreview() = UiTheme {
    OnboardingNotificationSettingsContent(
        onResume = {},
        onSkip = {},
        onNext = {},
    )
}
