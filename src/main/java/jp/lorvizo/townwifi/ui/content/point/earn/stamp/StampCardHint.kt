/*
 * Shows caption-styled hint text above a small text link in one column, and passes a tap on the
 * link to onHintClick. userInteractionEnabled goes to the link as its clickable value, so the link
 * stays visible while its clicking can be switched off. A themed preview renders it with an empty
 * handler.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TextLink
import jp.lorvizo.townwifi.ui.theme.TextLinkSize
import jp.lorvizo.townwifi.ui.theme.UiTheme

@Composable
fun StampCardHint(
    onHintClick: () -> Unit,
    modifier: Modifier = Modifier,
    userInteractionEnabled:Boolean=true
) {
    Column(modifier.padding(vertical = 8.dp)) {
        Text(
            stringResource(R.string.point_earn_stamp_card_hint_testing),
            style = UiTheme.typography.caption
        )
        TextLink(
            onHintClick,
            clickable = userInteractionEnabled, size = TextLinkSize.Small
        ) {
            Text(stringResource(R.string.point_earn_stamp_card_hint_testing_link))
        }
    }

}

@Preview
@Composable
private fun StampCardHintPreview() {
    UiTheme {
        // Only the handler is given, so the defaults apply: no extra modifier, and the link
        // enabled.
        StampCardHint({})
    }
}
