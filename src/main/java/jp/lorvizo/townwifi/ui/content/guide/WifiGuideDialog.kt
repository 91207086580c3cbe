/*
 * Renders a Wi-Fi guide dialog: a static explanation followed by a panel that reflects whether
 * location permission is granted. WifiGuideDialog sets the WIFI_GUIDE screen name and places
 * WifiGuideDialogContent inside a transparent dialog. The content puts a fixed close button above
 * a scrollable column holding the two sections. The permission panel swaps its icon, texts and
 * background on the granted flag, and shows an allow button only while permission is denied. It
 * also records an event when the flag flips from denied to granted. The granted state is owned by
 * the caller, so the panel changes only when a new value is passed back in.
 */
package jp.lorvizo.townwifi.ui.content.guide

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.TrackableEvent
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.ButtonStyle
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.SecondaryButton
import jp.lorvizo.townwifi.ui.theme.Surface
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TextLink
import jp.lorvizo.townwifi.ui.theme.TextLinkSize
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.theme.Icon
import jp.lorvizo.townwifi.ui.widgets.buttons.FigmaDialogCloseButton
import jp.lorvizo.townwifi.ui.widgets.buttons.FigmaDialogCloseButtonStyle
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaTransparentDialog

/**
 * The same onDismiss goes both to the dialog's dismiss request and to the content's close button,
 * so either route ends in one caller callback.
 */
@Composable
fun WifiGuideDialog(
    locationPermissionsGranted: Boolean,
    onLocationPermissionsRequest: () -> Unit,
    onDismiss: () -> Unit,
) {
    ProvideScreenName(screenName = ScreenName.WIFI_GUIDE) {
        FigmaTransparentDialog(onDismissRequest = onDismiss) {
            WifiGuideDialogContent(
                locationPermissionsGranted = locationPermissionsGranted,
                onLocationPermissionsRequest = onLocationPermissionsRequest,
                onDismiss = onDismiss,
            )
        }
    }
}

/**
 * Kept separate from the dialog wrapper so it can be composed on its own, as the preview below
 * does, without FigmaTransparentDialog or a provided screen name.
 */
@Composable
internal fun WifiGuideDialogContent(
    locationPermissionsGranted: Boolean,
    onLocationPermissionsRequest: () -> Unit,
    onDismiss: () -> Unit,
) {
    val eventTracker = LocalEventTracker.current
    eventTracker.TrackCurrentScreenShowOnResume()
    Surface(
        shape = RoundedCornerShape(4.dp),
        color = UiTheme.colors.fieldWhite,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Sits outside the scrolling column and is aligned to the end, so it stays pinned at
            // the top corner while the sections below scroll.
            FigmaDialogCloseButton(
                onClick = onDismiss,
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(
                        top = 12.dp,
                        end = 12.dp,
                    ),
                style = FigmaDialogCloseButtonStyle.PrimaryExPale,
            )

            // weight(1f, fill = false) lets this column shrink to the space left under the close
            // button when the dialog is height-limited, but take only its content height when
            // short. Because verticalScroll comes before both padding calls, the padding is inside
            // the scroll container and scrolls with the content.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 24.dp)
                    .padding(
                        top = 4.dp,
                        bottom = 32.dp,
                    ),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                WifiGuideDescriptionSection()
                LocationPermissionsSection(
                    granted = locationPermissionsGranted,
                    onRequest = onLocationPermissionsRequest,
                )
            }
        }
    }
}

/**
 * Static text and image only; nothing here depends on the permission state.
 */
@Composable
private fun WifiGuideDescriptionSection() {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.wifi_guide_dialog_heading),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = UiTheme.typography.h6Bold,
        )
        Text(
            text = stringResource(R.string.wifi_guide_dialog_message),
            style = UiTheme.typography.body2,
        )
        // A null contentDescription marks the illustration as decorative, so accessibility
        // services skip it.
        Image(
            painter = painterResource(jp.lorvizo.townwifi.ui.R.drawable.wifi_guide),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )
        Text(
            text = stringResource(R.string.wifi_guide_dialog_hint),
            color = UiTheme.colors.textMedium,
            style = UiTheme.typography.caption,
        )
    }
}

/**
 * Every visual choice here is derived from granted; the section never changes it, and it only
 * forwards taps to onRequest.
 */
@Composable
private fun LocationPermissionsSection(
    granted: Boolean,
    onRequest: () -> Unit,
) {
    // Tracks the transition from denied to granted only once per change.
    val prev = remember { mutableStateOf(granted) }
    val eventTracker = LocalEventTracker.current
    // Keyed on granted, so the effect restarts on each change. For example, first composed with
    // false: prev is false, nothing is tracked. Then granted becomes true: prev is still false, so
    // the event fires and prev becomes true. If it later drops to false, nothing fires and prev
    // resets, so a second grant is tracked again. If the section first appears with granted
    // already true, no event is sent.
    LaunchedEffect(granted) {
        val shouldTrack = !prev.value && granted
        if (shouldTrack) eventTracker.track(TrackableEvent.WifiGuideLocationGranted)
        prev.value = granted
    }
    // The background is a partly transparent color picked by granted, tinting the whole panel in
    // one of two states.
    Surface(
        shape = RoundedCornerShape(4.dp),
        color = Color(if (granted) 0x66FFF275 else 0x66F7777E),
    ) {
        // Read here in composition because CompositionLocal .current cannot be read inside the
        // non-composable onClick lambdas below; they capture this handler instead.
        val surfaceUriHandler = LocalUriHandler.current
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The icon resource follows granted, but the tint is the same primary color in
                // both states.
                Icon(
                    painter = painterResource(
                        if (granted) {
                            R.drawable.ic_location
                        } else {
                            jp.lorvizo.townwifi.ui.R.drawable.ic_location_denied
                        },
                    ),
                    contentDescription = null,
                    tint = UiTheme.colors.primary,
                )
                Text(
                    text = stringResource(
                        if (granted) {
                            R.string.wifi_guide_dialog_location_heading
                        } else {
                            R.string.wifi_guide_dialog_location_denied_heading
                        },
                    ),
                    textAlign = TextAlign.Center,
                    style = UiTheme.typography.subtitle2Bold,
                )
            }
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(
                        if (granted) {
                            R.string.wifi_guide_dialog_location_message
                        } else {
                            R.string.wifi_guide_dialog_location_denied_message
                        },
                    ),
                    style = UiTheme.typography.caption,
                )
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Both policy links are shown whether or not permission is granted, and open
                    // their fixed addresses through the captured handler.
                    TextLink(
                        stringResource(R.string.wifi_guide_dialog_privacy_policy),
                        size = TextLinkSize.Small,
                        onClick = {
                            surfaceUriHandler.openUri("https://provider.example/company/policy/app.html")
                        },
                    )
                    TextLink(
                        stringResource(R.string.wifi_guide_dialog_external_transmission_policy),
                        size = TextLinkSize.Small,
                        onClick = {
                            surfaceUriHandler.openUri("https://docs.provider.example/transmission-policy")
                        },
                    )
                }
            }
            // The allow button exists only in the denied state; after the caller updates
            // locationPermissionsGranted to true, it leaves the composition and the grant event
            // above fires.
            if (!granted) {
                SecondaryButton(
                    stringResource(R.string.wifi_guide_dialog_location_allow),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .defaultMinSize(minWidth = 160.dp),
                    size = ButtonStyle.Small,
                    onClick = onRequest,
                )
            }
        }
    }
}

/**
 * Previews the denied state, so the red-state panel and the allow button are visible; onDismiss
 * and the request callback are no-ops.
 */
@Composable
@Preview
private fun WifiGuideDialogContentPreview() {
    UiTheme {
        WifiGuideDialogContent(
            locationPermissionsGranted = false,
            onLocationPermissionsRequest = {},
            onDismiss = {},
        )
    }
}
