/*
 * Draws the points caption that sits above one bar of the earn-history graph, with an optional
 * crown icon stacked above the number. The column centres both children horizontally and adds 2 dp
 * between them and below them, so the caption stays just clear of the bar top.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.history

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.extensions.visibleIf
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

@Composable
fun PointEarnHistoryGraphBarPointsLabel(
    modifier: Modifier = Modifier,
    points: Int = 0,
    crowned: Boolean = false,
) {
    Column(
        modifier = modifier.padding(bottom = 2.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Whether the crown is shown depends only on crowned, through visibleIf. The icon is
        // declared even when it is not wanted.
        Image(
            painter = painterResource(R.drawable.ic_crown),
            contentDescription = null,
            modifier = Modifier.visibleIf(crowned),
            contentScale = ContentScale.None,
        )
        // requiredWidth(IntrinsicSize.Max) sizes the text to its widest single-line width and
        // ignores the incoming width limit. A large number can therefore spill past a narrow bar
        // column instead of wrapping.
        Text(
            modifier = Modifier.requiredWidth(IntrinsicSize.Max),
            text = stringResource(R.string.point_earn_history_graph_points_format, points),
            color = UiTheme.colors.textMedium,
            textAlign = TextAlign.Center,
            style = UiTheme.typography.caption
        )
    }
}
