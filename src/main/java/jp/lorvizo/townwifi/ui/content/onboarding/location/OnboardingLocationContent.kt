/*
 * Shows the location-permission step of onboarding, or ends the step at once when access is
 * already granted or the step was skipped. The caller supplies the step index, the granted and
 * skipped flags, and every action: resuming, requesting access, opening the two policy pages and
 * finishing. The only state held here is whether the Next button is enabled, and it turns on once
 * the layout's launch animation reports its end.
 */
package jp.lorvizo.townwifi.ui.content.onboarding.location

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.onboarding.AnimatedOnboardingLayout
import jp.lorvizo.townwifi.ui.content.onboarding.OnboardingLayout
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.TextButton
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.OnResume

@Composable
fun OnboardingLocationContent(
    step: Int,
    granted: Boolean,
    skipped: Boolean,
    onResume: () -> Unit,
    onRequest: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onExternalTransmissionPolicyClick: () -> Unit,
    onFinish: () -> Unit,
) {
    // When either flag is true, nothing is drawn. LaunchedEffect keyed on Unit runs onFinish once
    // while this branch stays in composition, instead of on every recomposition. The early return
    // skips the rest of the function.
    if (granted || skipped) {
        LaunchedEffect(Unit) { onFinish() }
        return
    }

    // OnResume is registered only on the branch that shows UI, so the caller's onResume is not
    // hooked up once the step has finished.
    OnResume(onResume)
    // Starts false so Next cannot fire onRequest during the launch animation. remember keeps the
    // value true across later recompositions.
    var isButtonClickable by remember { mutableStateOf(false) }
    val heading = stringResource(R.string.onboarding_location_heading)
    AnimatedOnboardingLayout(
        onEndLaunchAnimation = { isButtonClickable = true },
        bottom = {
            PrimaryButton(
                text = stringResource(id = R.string.next),
                modifier = Modifier.padding(OnboardingLayout.bottomButtonPadding),
                enabled = isButtonClickable,
                onClick = onRequest,
            )
        },
        step = step,
        heading = heading,
        content = {
            Column(
                verticalArrangement = Arrangement.spacedBy(32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A null contentDescription makes accessibility services treat the illustration as
                // decorative.
                Image(
                    painterResource(R.drawable.onboarding_location),
                    contentDescription = null,
                )

                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(text = stringResource(R.string.onboarding_location_notice))
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The two policy links stack top-aligned with no spacing between them, and
                        // each spans the full column width.
                        TextButton(
                            text = stringResource(R.string.onboarding_location_privacy_policy),
                            modifier = Modifier.fillMaxWidth(),
                            onClick = onPrivacyPolicyClick,
                        )
                        TextButton(
                            text = stringResource(R.string.onboarding_location_external_transmission_policy),
                            modifier = Modifier.fillMaxWidth(),
                            onClick = onExternalTransmissionPolicyClick,
                        )
                    }
                }
            }
        },
    )
}

// region preview

@Preview(name = "Light mode", uiMode = UI_MODE_NIGHT_NO)
@Preview(name = "Dark mode", uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun OnboardingLocationContentPreview() {
    UiTheme { }
}
// endregion
