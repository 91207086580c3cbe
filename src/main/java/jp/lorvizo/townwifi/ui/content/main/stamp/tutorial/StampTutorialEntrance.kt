/*
 * Shows the stamp tutorial entrance: a top bar with a close action, a message stating the points
 * granted, and start and later buttons at the bottom, with a Lottie animation drawn on top.
 * Everything sits inside ProvideScreenName, so the screen-show tracking and each trackOnClick
 * wrapper are composed within that screen's scope. Start goes to onStart. Close and later both go
 * to onDismiss, but under different button names.
 */
package jp.lorvizo.townwifi.ui.content.main.stamp.tutorial

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Scaffold
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TextButton
import jp.lorvizo.townwifi.ui.theme.TopAppBar
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.layouts.FigmaBottomActionLayout

/**
 * The caller decides what starting or dismissing means. This composable only wires those callbacks
 * to the buttons and formats points into the message.
 */
@Composable
fun StampTutorialEntrance(
    points: Int,
    onStart: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    ProvideScreenName(ScreenName.StampTutorialEntrance) {
        // Composed inside ProvideScreenName's content, so it runs within the scope set up for
        // ScreenName.StampTutorialEntrance.
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()

        // systemBarsPadding insets both children from the system bars. propagateMinConstraints
        // passes the Box's incoming minimum size to the Scaffold and the animation, so both are at
        // least as large as the caller's modifier requires.
        Box(
            modifier = modifier.systemBarsPadding(),
            contentAlignment = Alignment.TopStart,
            propagateMinConstraints = true
        ) {
            Scaffold(
                topBar = {
                    TopAppBar(
                        stringResource(R.string.stamp_tutorial_title),
                        navigation = TopAppBarNavigation.Close(onClose = trackOnClick(ButtonName.DISMISS, onDismiss))
                    )
                },
                content = { paddingValues ->
                    StampTutorialEntranceContent(
                        points = points,
                        modifier = Modifier.padding(paddingValues),
                        actions = {
                            FigmaBottomActionLayout {
                                PrimaryButton(
                                    stringResource(R.string.stamp_tutorial_entrance_action_start),
                                    onClick = trackOnClick(ButtonName.PRIMARY, onStart)
                                )

                                // Shares onDismiss with the close icon but is logged as SECONDARY,
                                // so the two dismiss paths stay distinguishable in tracking.
                                TextButton(
                                    stringResource(R.string.stamp_tutorial_entrance_action_later),
                                    onClick = trackOnClick(ButtonName.SECONDARY, onDismiss)
                                )
                            }
                        }
                    )
                }
            )

            // Animation is drawn over the scaffold, filling the full height
            val composition by rememberLottieComposition(
                LottieCompositionSpec.RawRes(R.raw.lottie_stamp_tutorial_entrance)
            )
            // rememberLottieComposition yields null until the raw resource is parsed, so the
            // screen first appears without the animation. Being composed after the Scaffold places
            // it above it in the Box.
            LottieAnimation(
                composition,
                contentScale = ContentScale.FillHeight
            )
        }
    }
}

/** The entrance's message with the points the tutorial grants, and its actions at the bottom. */
@Composable
private fun StampTutorialEntranceContent(
    points: Int,
    actions: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    // fillMaxSize gives the weighted Spacer below the leftover height it needs.
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = stringResource(R.string.stamp_tutorial_entrance_message, points),
            style = UiTheme.typography.body1,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
        )
        // weight(1f) takes all remaining height, pushing actions to the bottom. The 16dp spacing
        // still applies on each side of the spacer.
        Spacer(modifier = Modifier.weight(1f))
        actions()
    }
}

@Preview
@Composable
private fun StampTutorialEntrancePreview() {
    UiTheme {
        // No-op callbacks, so tapping buttons in the preview has no effect beyond the trackOnClick
        // wrappers.
        StampTutorialEntrance(
            points = 100,
            onStart = {},
            onDismiss = {}
        )
    }
}
