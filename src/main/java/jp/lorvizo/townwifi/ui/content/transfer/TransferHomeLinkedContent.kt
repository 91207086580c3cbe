/*
 * Builds the Compose screen shown once a transfer is linked. It has a scrolling page with a
 * header, a boxed list of numbered steps, a contact block and a tappable text that ends the
 * connection. TransferHomeLinkedContent sets up screen tracking and the FigmaLayout frame, then
 * calls TransferHomeLinkedSteps. That composable calls TransferHomeLinkedStep once for each step.
 * The parent supplies `loading` and `onDisconnect`; none of these composables holds its own state
 * beyond the scroll position.
 */
package jp.lorvizo.townwifi.ui.content.transfer

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widgets.FigmaBulletList
import jp.lorvizo.townwifi.ui.widgets.FigmaBulletStyle

/**
 * `loading` is passed straight to FigmaLayout. `onDisconnect` is only called from the last text,
 * and only while `userInteractionEnabled` is true.
 */
@Composable
fun TransferHomeLinkedContent(
    loading: Boolean,
    onDisconnect: () -> Unit,
    modifier: Modifier = Modifier,
    userInteractionEnabled: Boolean = true
) {

    ProvideScreenName(screenName = ScreenName.TRANSFER_LINKED) {
        // This call sits inside the ProvideScreenName block, so it runs in the scope that block
        // sets up for ScreenName.TRANSFER_LINKED rather than in the caller's scope.
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        FigmaLayout(
            modifier = modifier,
            loading = loading
        ) { contentPadding ->
            // One scrolling column, as on the other transfer pages: the layout's body stacks its children.
            Column(Modifier.verticalScroll(rememberScrollState()).padding(contentPadding).padding(top = 40.dp, bottom = 32.dp).padding(horizontal = 32.dp)) {
                Text(
                    text = "【ご利用手順】",
                    style = UiTheme.typography.header
                )

                // There is a 4 dp gap between the header and the step box, and an 8 dp gap after
                // the box before the contact lines.
                Spacer(Modifier.height(4.dp))

                TransferHomeLinkedSteps()

                Spacer(Modifier.height(8.dp))

                Text(
                    text = "お問い合わせ",
                    style = UiTheme.typography.subtitle1
                )

                Text(
                    text = "インターネットに接続できない など",
                    style = UiTheme.typography.subtitle1Bold
                )

                Text(
                    text = "000-000-0000",
                    style = UiTheme.typography.subtitle1
                )

                Text(
                    text = "※ 事務局は回線の負荷軽減のため、\nお問い合わせはお控えいただきますよう\nお願い申し上げます。",
                    style = UiTheme.typography.subtitle1
                )

                // When `userInteractionEnabled` is false, `clickable` ignores taps, so
                // `onDisconnect` never fires. The text still draws in the same style either way.
                Text(
                    text = "インターネットを終了",
                    modifier = Modifier.clickable(enabled = userInteractionEnabled, onClick = onDisconnect),
                    style = UiTheme.typography.subtitle1Bold
                )
            }
        }
    }
}

/**
 * The order of the modifier chain matters here. Clipping comes before the background so the fill
 * gets the 4 dp rounded corners. The padding comes after, so the 16/8 dp inset falls inside the
 * coloured box rather than around it.
 */
@Composable
internal fun TransferHomeLinkedSteps(modifier: Modifier = Modifier) {

    FigmaBulletList(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(UiTheme.colors.fieldWhite)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        style = FigmaBulletStyle.Step,
        textStyle = UiTheme.typography.subtitle1Bold
    ) {
        // Five steps in a fixed order; only steps 2 and 3 carry an image.
        TransferHomeLinkedStep(text = stringResource(R.string.transfer_home_linked_step_1))
        TransferHomeLinkedStep(text = stringResource(R.string.transfer_home_linked_step_2), imageResId = R.drawable.transfer_home_linked_step_2)
        TransferHomeLinkedStep(text = stringResource(R.string.transfer_home_linked_step_3), imageResId = R.drawable.transfer_home_linked_step_3)
        TransferHomeLinkedStep(text = stringResource(R.string.transfer_home_linked_step_4))
        TransferHomeLinkedStep(text = stringResource(R.string.transfer_home_linked_step_5))
    }
}

/**
 * Stacks the step text above an optional image with 8 dp between them. When `imageResId` is null
 * only the text is emitted, so no spacing is added.
 */
@Composable
internal fun TransferHomeLinkedStep(
    text: String,
    @DrawableRes imageResId: Int? = null
) {

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            text = text
        )

        if (imageResId != null) {
            // A null `contentDescription` leaves the image without a spoken label, so
            // accessibility services rely on the step text above it.
            Image(
                painter = painterResource(imageResId),
                contentDescription = null
            )
        }
    }
}

@Preview
@Composable
private fun TransferHomeLinkedContentPreview() {

    UiTheme {
    }
}
