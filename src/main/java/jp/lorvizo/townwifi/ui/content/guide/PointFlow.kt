/*
 * Shows a guide section as four ordered steps, each with a heading and an illustration, with an
 * optional tutorial button below them. PointFlow places the steps inside a step-styled
 * FigmaBulletList and builds each one with the private PointFlowStep. Clicks are not handled here:
 * the Wi-Fi link and the tutorial button forward to callbacks supplied by the caller.
 */
package jp.lorvizo.townwifi.ui.content.guide

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.ui.theme.ButtonStyle
import jp.lorvizo.townwifi.ui.theme.SecondaryButton
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.FigmaBulletList
import jp.lorvizo.townwifi.ui.widgets.FigmaBulletStyle

@Composable
public fun PointFlow(
    modifier: Modifier = Modifier,
    onWifiGuideClick: () -> Unit,
    tutorialAvailable: Boolean,
    onTutorialClick: () -> Unit
) {
    // The caller's modifier comes first, so any padding it adds sits outside the 16/24 dp vertical
    // padding and the 24 dp horizontal padding added here.
    Column(
        modifier = modifier
            .padding(
                top = 16.dp,
                bottom = 24.dp
            )
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The four steps are emitted in this order inside the list's content block.
        FigmaBulletList(
            style = FigmaBulletStyle.Step,
            textStyle = UiTheme.typography.subtitle1Bold
        ) {
            // Only the first step gets detail content: a link-style text whose click calls
            // onWifiGuideClick.
            PointFlowStep(
                heading = stringResource(jp.lorvizo.townwifi.ui.R.string.guide_1),
                imageResId = jp.lorvizo.townwifi.ui.R.drawable.guide_1,
                detail = {
                    Text(
                        stringResource(jp.lorvizo.townwifi.ui.R.string.guide_wifi_link),
                        modifier = Modifier.clickable(onClick = onWifiGuideClick)
                    )
                }
            )
            PointFlowStep(
                heading = stringResource(jp.lorvizo.townwifi.ui.R.string.guide_2),
                imageResId = jp.lorvizo.townwifi.ui.R.drawable.guide_2
            )
            PointFlowStep(
                heading = stringResource(jp.lorvizo.townwifi.ui.R.string.guide_3),
                imageResId = jp.lorvizo.townwifi.ui.R.drawable.guide_3
            )
            PointFlowStep(
                heading = stringResource(jp.lorvizo.townwifi.ui.R.string.guide_4),
                imageResId = jp.lorvizo.townwifi.ui.R.drawable.guide_4
            )
        }

        // When tutorialAvailable is false the column ends after the steps, and onTutorialClick is
        // never wired up.
        if(tutorialAvailable) {
            // Aligning to CenterHorizontally overrides the column's Start alignment for this
            // button only.
            SecondaryButton(
                stringResource(jp.lorvizo.townwifi.ui.R.string.guide_tutorial),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                size = ButtonStyle.Small,
                onClick = trackOnClick(ButtonName.COACHMARK, onTutorialClick)
            )
        }
    }
}

// A guide step: heading with optional detail content above its illustration.
@Composable
private fun PointFlowStep(
    modifier: Modifier = Modifier,
    heading: String,
    imageResId: Int,
    detail: (@Composable () -> Unit)? = null
) {
    // The 8 dp spacing separates the text group from the image, while the inner column keeps the
    // heading and detail 2 dp apart.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(heading)
            // When detail is null nothing is emitted, so no 2 dp gap follows the heading.
            detail?.invoke()
        }
        // With a null contentDescription, accessibility services treat the illustration as
        // decorative.
        Image(
            painter = painterResource(imageResId),
            contentDescription = null
        )
    }
}

@Preview
@Composable
private fun PointFlowPreview() {
    UiTheme {
        // The empty callbacks and tutorialAvailable set to true make the preview show the button.
        PointFlow(
            onWifiGuideClick = {},
            tutorialAvailable = true,
            onTutorialClick = {}
        )
    }
}
