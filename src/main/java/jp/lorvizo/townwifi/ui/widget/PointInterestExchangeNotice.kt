/*
 * Draws a framed notice row with a decorative illustration at the left and a caption filling the
 * rest of the width. The preview shows it at full width and again with outer horizontal padding.
 */
package jp.lorvizo.townwifi.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

@Composable
fun PointInterestExchangeNotice(modifier: Modifier = Modifier) {
    // Background comes before padding, so the frame color and its 4dp rounded corners also cover
    // the 16dp horizontal inset. The row has no vertical padding, so its height comes from the
    // children's 8dp paddings.
    Row(
        modifier = modifier
            .background(
                color = UiTheme.colors.frame,
                shape = RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Bottom alignment with only top padding keeps the image flush against the row's bottom
        // edge. It is decorative, so it has no content description.
        Image(
            painter = painterResource(R.drawable.point_interest_exchange_notice),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Bottom)
                .padding(top = 8.dp)
        )
        // The weight makes the text take all width left after the image and the 8dp gap. Its own
        // CenterVertically overrides the row's Top alignment.
        Text(
            text = stringResource(R.string.point_interest_exchange_notice),
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
                .padding(vertical = 8.dp),
            color = UiTheme.colors.textHigh,
            style = UiTheme.typography.caption
        )
    }
}

@Preview
@Composable
private fun PointInterestExchangeNoticePreview() {
    UiTheme {
        Column {
            PointInterestExchangeNotice()
            Spacer(Modifier.height(40.dp))
            PointInterestExchangeNotice(Modifier.padding(horizontal = 16.dp))
        }
    }
}
