/*
 * Renders a share screen that shows a gigabyte total. MineoAchievementContent sets up the screen
 * name, screen-show tracking and the snackbar offset, then builds a Scaffold with a share button
 * as its bottom bar. It hands the body to MineoAchievementMainContent, which stacks the total
 * label, the amount, an image and a message. The caller owns both the snackbar state and the share
 * action, and the composable holds no state of its own.
 */
package jp.lorvizo.townwifi.ui.content.mineo.achievement

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHost
import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHostState
import jp.lorvizo.townwifi.ui.widget.LocalFigmaSnackbarOffset
import jp.lorvizo.townwifi.ui.widget.trackOnClick

@Composable
fun MineoAchievementContent(
    modifier: Modifier = Modifier,
    snackbarHostState: FigmaSnackbarHostState,
    gigaBytes: Int,
    onShare: () -> Unit,
) {
    // Screen-show tracking, trackOnClick and the whole Scaffold are composed inside this provider,
    // so any of them moved outside it would leave its scope.
    ProvideScreenName(ScreenName.MINEO_SHARE) {
        // This call sits inside the screen-name provider rather than before it, so it runs within
        // the MINEO_SHARE scope.
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        // The 16.dp offset is set through a composition local rather than a parameter. It reaches
        // FigmaSnackbarHost only because the Scaffold is composed inside this provider.
        CompositionLocalProvider(LocalFigmaSnackbarOffset provides 16.dp) {
            // The Scaffold's content padding goes to the main content, so the body is inset away
            // from the bottom bar. The chained paddings on the button add up to 8.dp top, 32.dp
            // bottom and 32.dp on each side.
            Scaffold(
                modifier = modifier,
                bottomBar = {
                    PrimaryButton(
                        text = stringResource(R.string.mineo_achievement_action_share),
                        modifier = Modifier
                            .padding(top = 8.dp, bottom = 32.dp)
                            .padding(horizontal = 32.dp),
                        onClick = trackOnClick(
                            name = ButtonName.PRIMARY,
                            onClick = onShare,
                        ),
                    )
                },
                snackbarHost = { FigmaSnackbarHost(snackbarHostState) },
            ) { padding ->
                MineoAchievementMainContent(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding),
                    gigaBytes = gigaBytes,
                )
            }
        }
    }
}

/**
 * Lays out the body only. It takes no callbacks, so the share button stays in the caller's bottom
 * bar.
 */
@Composable
internal fun MineoAchievementMainContent(
    modifier: Modifier = Modifier,
    gigaBytes: Int,
) {
    // Puts 32.dp between the three blocks: the total text pair, the image and the message.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The inner column uses a tighter 4.dp gap, so the label and the amount read as one unit.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.mineo_achievement_total),
                color = UiTheme.colors.textMedium,
                textAlign = TextAlign.Center,
                style = UiTheme.typography.subtitle2,
            )
            // gigaBytes is passed as a format argument to the string resource. The preview's value
            // of 8 fills that resource's placeholder.
            Text(
                text = stringResource(R.string.mineo_achievement_gigabytes, gigaBytes),
                color = UiTheme.colors.primary,
                textAlign = TextAlign.Center,
                style = UiTheme.typography.h4Bold,
            )
        }
        // A null contentDescription marks the image as decorative for accessibility services.
        Image(
            painter = painterResource(R.drawable.image_248x104_kuma_happy),
            contentDescription = null,
        )
        Text(
            text = stringResource(R.string.mineo_achievement_message),
            color = UiTheme.colors.textMedium,
            textAlign = TextAlign.Center,
            style = UiTheme.typography.body2,
        )
    }
}

@Preview
@Composable
private fun MineoAchievementContentPreview() {
    UiTheme {
        // Wrapping the snackbar state in remember keeps one instance across recompositions of the
        // preview.
        MineoAchievementContent(
            modifier = Modifier,
            snackbarHostState = remember { FigmaSnackbarHostState() },
            gigaBytes = 8,
            onShare = {},
        )
    }
}
