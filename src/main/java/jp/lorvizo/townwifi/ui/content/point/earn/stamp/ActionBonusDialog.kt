/*
 * Shows a points-bonus dialog as Compose UI, driven by an ActionBonusDialogUiState.
 * ActionBonusDialog wraps everything in a screen identifier that carries the point count, then
 * fills FigmaDialog with a ribbon-backed title and a message body. Two state fields drive separate
 * choices: points alone decides whether the title adds the threshold line, and greatest alone
 * picks the message variant. Taps on dismiss and on the more-info link go through trackOnClick,
 * each with its own ButtonName.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.ScreenIdentifier
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenIdentifier
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TextLink
import jp.lorvizo.townwifi.ui.theme.TextLinkSize
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialog
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialogSurface

// Below this many points, the threshold message is shown under the title
internal const val GREATEST_THRESHOLD = 10000

@Composable
fun ActionBonusDialog(
    uiState: ActionBonusDialogUiState,
    onDismiss: () -> Unit,
) {
    // The identifier's extras record uiState.points, so screen events from this dialog carry the
    // same number the title shows.
    ProvideScreenIdentifier(
        ScreenIdentifier(
            name = ScreenName.ACTION_BONUS_DIALOG,
            extras = EventExtras.Builder()
                .points(uiState.points)
                .build(),
        ),
    ) {
        // This call sits inside the ProvideScreenIdentifier content, so it runs in the scope that
        // received the identifier built above.
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        // The title and message are passed as composable lambdas, so FigmaDialog decides where and
        // when they are composed.
        FigmaDialog(
            title = { DialogTitle(points = uiState.points) },
            message = { DialogMessage(greatest = uiState.greatest) },
            onClose = trackOnClick(ButtonName.DISMISS, onDismiss),
            surface = FigmaDialogSurface.Special,
        )
    }
}

@Composable
private fun DialogTitle(
    points: Int,
    modifier: Modifier = Modifier,
) {
    // The Density receiver is what makes sp.toDp() below compile. It converts with the current
    // font scale, so at fontScale 1.5 the 24.sp icon becomes 36dp and the coin grows with the
    // text.
    with(LocalDensity.current) {
        // The ribbon modifier is applied before the padding, so the ribbon is drawn over the full
        // padded area and the 24dp horizontal padding keeps text clear of the notches.
        val becauseIntervalRibbon = modifier.drawRibbon(UiTheme.colors.modification03)
        Column(
            modifier = becauseIntervalRibbon.padding(horizontal = 24.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Image(
                    modifier = Modifier
                        .padding(top = 2.sp.toDp())
                        .size(24.sp.toDp()),
                    painter = painterResource(R.drawable.ic_coin),
                    contentDescription = null,
                )
                // weight(1f, fill = false) lets the text take at most the row width left after the
                // icon and spacing, and it can wrap instead of pushing the coin out. It does not
                // force the text to fill that space.
                Text(
                    modifier = Modifier.weight(1f, fill = false),
                    text = buildAnnotatedString {
                        // The formatted number is drawn in the outer h5Bold style, while the unit
                        // and suffix below use the smaller h6Bold.
                        append(
                            stringResource(
                                id = R.string.action_bonus_dialog_title_points_format,
                                points,
                            )
                        )
                        withStyle(UiTheme.typography.h6Bold.toSpanStyle()) {
                            append(stringResource(id = R.string.action_bonus_dialog_title_points_unit))
                            // An 8sp space with no letter spacing puts only a narrow gap between
                            // the unit and the suffix.
                            withStyle(style = SpanStyle(fontSize = 8.sp, letterSpacing = 0.sp)) {
                                append(' ')
                            }
                            append(stringResource(id = R.string.action_bonus_dialog_title_points_suffix))
                        }
                    },
                    style = UiTheme.typography.h5Bold,
                    color = UiTheme.colors.textHighDark,
                    lineHeight = 24.sp,
                    textAlign = TextAlign.Center,
                )
            }
            // 最大値未満の場合だけメッセージを表示
            if (points < GREATEST_THRESHOLD) {
                // Example: with points = 500 this line is shown, and with points = 10000 or more
                // it is skipped. The greatest flag plays no part here.
                Text(
                    text = stringResource(
                        R.string.action_bonus_dialog_title_threshold,
                        GREATEST_THRESHOLD,
                    ),
                    color = UiTheme.colors.textHighDark,
                    textAlign = TextAlign.Center,
                    style = UiTheme.typography.button,
                )
            }
        }
    }
}

// Draws a ribbon shape behind the content, notched 12dp inwards at both ends
private fun Modifier.drawRibbon(color: Color): Modifier = drawWithCache {
    // drawWithCache rebuilds this path only when the cache is invalidated, such as on a size
    // change, not on every draw. Example: at width 200px, height 60px and 2x density, 12dp is
    // 24px, giving the points (0,0), (200,0), (176,30), (200,60), (0,60) and (24,30).
    val path = Path()

    path.moveTo(0f, 0f)
    path.lineTo(size.width, 0f)
    path.lineTo(size.width - 12.dp.toPx(), size.height / 2)
    path.lineTo(size.width, size.height)
    path.lineTo(0f, size.height)
    path.lineTo(12.dp.toPx(), size.height / 2)
    path.close()

    onDrawBehind {
        drawPath(path, color)
    }
}

@Composable
private fun DialogMessage(
    greatest: Boolean,
    modifier: Modifier = Modifier,
) {
    // A true greatest shows only the single message, and any other value adds the link below it.
    when (greatest) {
        true -> Text(
            text = stringResource(id = R.string.action_bonus_dialog_greatest_message),
            modifier = modifier,
            color = UiTheme.colors.textMedium,
            textAlign = TextAlign.Center,
            style = UiTheme.typography.body2,
        )

        else -> {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(id = R.string.action_bonus_dialog_normal_message),
                    modifier = Modifier.fillMaxWidth(),
                    color = UiTheme.colors.textMedium,
                    textAlign = TextAlign.Center,
                    style = UiTheme.typography.body2,
                )

                // The handler is read during composition because a CompositionLocal cannot be read
                // inside the non-composable onClick lambda.
                val uriHandler = LocalUriHandler.current
                TextLink(
                    text = stringResource(id = R.string.action_bonus_dialog_normal_action_more),
                    size = TextLinkSize.Small,
                    onClick = trackOnClick(ButtonName.BLOG) {
                        uriHandler.openUri(
                            uri = "https://blog.example/media/1822/",
                        )
                    },
                )
            }
        }
    }
}

//
// Preview
//

private fun previewActionBonusDialogUiState(
    points: Int,
    greatest: Boolean = false,
) = ActionBonusDialogUiState(points = points, greatest = greatest)

/**
 * Previews the regular case: 500 points is under the threshold, so the title line appears next to
 * the message with the link.
 */
@Preview
@Composable
private fun ActionBonusAcquisitionDialogNormalPreview() = UiTheme {
    ActionBonusDialog(
        uiState = previewActionBonusDialogUiState(points = 500),
        onDismiss = {},
    )
}

/**
 * Previews the top case: points equal to GREATEST_THRESHOLD hide the title line, and greatest =
 * true picks the single message.
 */
@Preview
@Composable
private fun ActionBonusAcquisitionDialogGreatestPreview() = UiTheme {
    ActionBonusDialog(
        uiState = previewActionBonusDialogUiState(
            points = GREATEST_THRESHOLD,
            greatest = true,
        ),
        onDismiss = {},
    )
}
