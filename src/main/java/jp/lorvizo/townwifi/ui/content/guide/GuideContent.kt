/*
 * Builds the guide screen: a top app bar plus a scrollable column of four sections, one for usage,
 * one for the ladder, one for action bonus and one for notes, with an optional Wi-Fi guide dialog
 * on top. Every section goes through GuideSection, which stacks an optional bold heading above its
 * content with 24dp gaps. The ladder, action-bonus and notes sections show only fixed string
 * resources. The usage section wraps PointFlow in a card. The dialog's visibility, the permission
 * state and all clicks come from the caller through parameters and callbacks.
 */
package jp.lorvizo.townwifi.ui.content.guide

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Scaffold
import jp.lorvizo.townwifi.ui.theme.Surface
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TopAppBar
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * Holds no state of its own: whether the dialog shows and whether location permissions are granted
 * both arrive as parameters, and every user action is sent back out through a lambda.
 */
@Composable
fun GuideContent(
    modifier: Modifier = Modifier,
    navigation: TopAppBarNavigation,
    onWifiGuideClick: () -> Unit,
    wifiGuideVisible: Boolean,
    locationPermissionsGranted: Boolean,
    onLocationPermissionsRequest: () -> Unit,
    onWifiGuideDismiss: () -> Unit,
    tutorialAvailable: Boolean,
    onTutorialClick: () -> Unit
) {
    ProvideScreenName(
        screenName = ScreenName.GUIDE
    ) {
        // Sits inside the ProvideScreenName lambda, so it is composed under the GUIDE screen name
        // rather than under any outer one.
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        Scaffold(
            modifier = modifier,
            topBar = {
                TopAppBar(title = stringResource(R.string.other_section_item_guide), navigation = navigation)
            }
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .verticalScroll(rememberScrollState())
            ) {
                // The enclosing column applies the scaffold's paddingValues before verticalScroll,
                // so the sections scroll within the area below the top bar. Sections appear top to
                // bottom in this call order, with no extra spacing between them.
                GuideUsage(
                    onWifiGuideClick = onWifiGuideClick,
                    tutorialAvailable = tutorialAvailable,
                    onTutorialClick = onTutorialClick
                )
                GuideLadder()
                GuideActionBonus()
                GuideNotes()
            }
            // This screen never changes wifiGuideVisible, so the dialog stays on screen until the
            // caller sets the flag to false, typically in response to onWifiGuideDismiss.
            if (wifiGuideVisible) WifiGuideDialog(
                locationPermissionsGranted = locationPermissionsGranted,
                onLocationPermissionsRequest = onLocationPermissionsRequest,
                onDismiss = onWifiGuideDismiss
            )
        }
    }
}

@Composable
@Preview
private fun GuideContentPreview() {
    UiTheme {
    }
}

@Composable
private fun GuideUsage(
    modifier: Modifier = Modifier,
    onWifiGuideClick: () -> Unit,
    tutorialAvailable: Boolean,
    onTutorialClick: () -> Unit
) {
    GuideSection(
        heading = stringResource(R.string.guide_heading),
        modifier = modifier
    ) {
        // Full-width card with a 1dp elevation and 4dp rounded corners, on the theme's fieldWhite
        // color.
        Surface(
            color = UiTheme.colors.fieldWhite,
            elevation = 1.dp,
            shape = RoundedCornerShape(4.dp),
            modifier = Modifier.fillMaxWidth()
        ) {
            // The tutorial flag and both click callbacks pass through unchanged.
            PointFlow(
                onWifiGuideClick = onWifiGuideClick,
                tutorialAvailable = tutorialAvailable,
                onTutorialClick = onTutorialClick
            )
        }
    }
}

@Composable
private fun GuideLadder(
    modifier: Modifier = Modifier
) {
    // Same shape as GuideActionBonus and GuideNotes: a heading and one body1 paragraph, both taken
    // from string resources.
    GuideSection(
        heading = stringResource(R.string.guide_ladder_heading),
        modifier = modifier
    ) {
        Text(
            text = stringResource(R.string.guide_ladder_detail),
            style = UiTheme.typography.body1
        )
    }
}

@Composable
private fun GuideActionBonus(
    modifier: Modifier = Modifier
) {
    GuideSection(
        heading = stringResource(R.string.guide_action_bonus_heading),
        modifier = modifier
    ) {
        Text(
            text = stringResource(R.string.guide_action_bonus_detail),
            style = UiTheme.typography.body1
        )
    }
}

@Composable
private fun GuideNotes(
    modifier: Modifier = Modifier
) {
    GuideSection(
        heading = stringResource(R.string.guide_note_heading),
        modifier = modifier
    ) {
        Text(
            text = stringResource(R.string.guide_note_detail),
            style = UiTheme.typography.body1
        )
    }
}

@Composable
private fun GuideSection(
    modifier: Modifier = Modifier,
    heading: String?,
    content: @Composable () -> Unit
) {
    // spacedBy puts 24dp only between emitted children, so a section without a heading leaves no
    // gap above its content.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        // A null heading emits nothing, and the content becomes the column's first child.
        heading?.let { Text(text = it, style = UiTheme.typography.h5Bold) }
        content()
    }
}
