/*
 * Draws a rounded card with a coin icon, the total point count, a labelled count of limited points
 * and, when one is given, a line with the nearest limited points and their expiry date. The caller
 * passes in every number and the background colour, so the card only formats and lays them out.
 * The preview feeds it sample values inside the app theme.
 */
package jp.lorvizo.townwifi.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import org.joda.time.LocalDate
import jp.lorvizo.townwifi.model.LimitedPoints
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.extensions.rememberHumanReadableString
import jp.lorvizo.townwifi.ui.theme.Surface
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * Both point counts use the same format string. A null nearestLimitedPoints drops the third line
 * entirely, leaving the card two lines tall.
 */
@Composable
fun PointsCard(
    totalPoints: Int,
    limitedTotalPoints: Int,
    nearestLimitedPoints: LimitedPoints?,
    backgroundColor: Color,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier,
        color = backgroundColor,
        shape = RoundedCornerShape(12.dp),
    ) {
        Row(
            modifier = Modifier.padding(8.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // The image has no content description because the text beside it carries the meaning.
            // The 4dp top padding moves the 16dp icon down so it lines up with the first line of
            // text in the Top-aligned row.
            Image(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .size(16.dp),
                painter = painterResource(R.drawable.ic_coin),
                contentDescription = null
            )
            // With fill = false the column takes no more than the width left after the icon but
            // can be narrower, so long text wraps inside the card instead of pushing past its
            // edge.
            Column(
                modifier = Modifier.weight(1f, fill = false)
            ) {
                Text(
                    text = stringResource(R.string.points_card_points_format, totalPoints),
                    style = UiTheme.typography.subtitle1Bold
                )
                Spacer(modifier = Modifier.height(2.dp))
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // Both texts align by baseline, which overrides the row's Top alignment for
                    // them. This keeps the normal caption label and the bold number on one text
                    // line even though their styles differ.
                    Text(
                        modifier = Modifier.alignByBaseline(),
                        text = stringResource(R.string.points_card_limited_points_detail),
                        style = UiTheme.typography.caption,
                        color = UiTheme.colors.textMedium,
                    )
                    Text(
                        modifier = Modifier.alignByBaseline(),
                        text = stringResource(
                            R.string.points_card_points_format,
                            limitedTotalPoints
                        ),
                        style = UiTheme.typography.captionBold,
                        color = UiTheme.colors.textMedium
                    )
                }
                // The expiry date goes through rememberHumanReadableString first. The date string
                // and then the point count fill the format's arguments in that order.
                nearestLimitedPoints?.let {
                    Text(
                        text = stringResource(
                            R.string.points_card_nearest_limited_points,
                            rememberHumanReadableString(source = nearestLimitedPoints.expiredDate),
                            it.points
                        ),
                        style = UiTheme.typography.caption,
                        color = UiTheme.colors.textMedium,
                    )
                }
            }
        }
    }
}

/**
 * The preview renders the card in both light and dark themes. Because expiredDate is
 * LocalDate.now(), the expiry shown is always the current day.
 */
@PreviewLightDark
@Composable
fun PointsCardPreview() {
    // PointsCard reads typography and colours from UiTheme, so it must be wrapped in the theme.
    UiTheme {
        PointsCard(
            totalPoints = 1000,
            limitedTotalPoints = 200,
            nearestLimitedPoints = LimitedPoints(
                expiredDate = LocalDate.now(),
                points = 200
            ),
            backgroundColor = UiTheme.colors.pink
        )
    }
}
