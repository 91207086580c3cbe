/*
 * Shows one onboarding step that asks the user to confirm suggestion notifications. It has a
 * heading, the SuggestionNotificationProcedure body, a tappable confirm checkbox and a Next
 * button. The caller owns checked and submitting and receives every change through callbacks. The
 * only local state records whether the launch animation has ended, and that flag gates Next.
 */
package jp.lorvizo.townwifi.ui.content.onboarding.suggestion

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.onboarding.AnimatedOnboardingLayout
import jp.lorvizo.townwifi.ui.content.onboarding.OnboardingLayout
import jp.lorvizo.townwifi.ui.content.suggestion.SuggestionNotificationProcedure
import jp.lorvizo.townwifi.ui.theme.Checkbox
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.OnResume

@Composable
fun OnboardingSuggestionNotificationContent(
    step: Int,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    submitting: Boolean,
    onResume: () -> Unit,
    onHelp: () -> Unit,
    onNext: () -> Unit,
) {
    OnResume(onResume)
    // remember keeps this flag across recompositions. It starts false, and only
    // onEndLaunchAnimation sets it true, so Next passes clickable=false until the animation ends.
    var isAnimationFinished by remember { mutableStateOf(false) }
    val heading = stringResource(R.string.onboarding_suggestion_notification_heading)
    AnimatedOnboardingLayout(
        onEndLaunchAnimation = { isAnimationFinished = true },
        bottom = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The whole row calls onCheckedChange(!checked), so tapping the label toggles
                    // just like the box does. clip comes before clickable so the press feedback
                    // gets the rounded corners. The end padding sits inside the tap area.
                    Row(
                    modifier = Modifier
                        .defaultMinSize(minHeight = 48.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .clickable { onCheckedChange(!checked) }
                        .padding(end = 8.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The checkbox gets the same callback, so the new state appears only after
                        // the caller updates checked.
                        Checkbox(checked, onCheckedChange)
                        Text(stringResource(R.string.onboarding_suggestion_notification_confirm))
                    }
                }
                // enabled follows checked alone, while clickable also needs the animation done and
                // no submission in progress. For example, checked=true with submitting=true gives
                // enabled=true and clickable=false.
                PrimaryButton(
                    text = stringResource(R.string.next),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(paddingValues = OnboardingLayout.bottomButtonPadding),
                    enabled = checked,
                    clickable = isAnimationFinished && !submitting,
                    onClick = onNext
                )
            }
        },
        step = step,
        heading = heading,
        content = {
            SuggestionNotificationProcedure(onHelp = onHelp)
        }
    )
}

@Composable
private fun OnboardingSuggestionNotificationContentPreview() {
    // The preview renders step 0, unchecked and not submitting inside UiTheme, with no-op
    // callbacks, so taps change nothing.
    UiTheme {
        OnboardingSuggestionNotificationContent(
            step = 0,
            checked = false,
            onCheckedChange = {},
            submitting = false,
            onResume = {},
            onHelp = {},
            onNext = {},
        )
    }
}
