/*
 * Draws an install prompt: a square icon beside a primary-coloured button with a text label, on a
 * padded, rounded backing. A custom Layout finds both children by layout id, measures the button
 * first, then sizes the icon from the button's height and sets them in a row.
 */
package jp.lorvizo.townwifi.ui.content.main.stamp.tutorial

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

@Composable
fun StampTutorialInstallButton(
    modifier: Modifier = Modifier,
) {
    // The measure block finds children with first, which throws if no child carries the layoutId,
    // so each id must match in both places.
    Layout(
        content = {
            Image(
                painter = painterResource(R.drawable.stamp_tutorial_video_dialog_install_icon),
                contentDescription = null,
                modifier = Modifier.layoutId("icon"),
            )

            Box(
                modifier = Modifier
                    .layoutId("button")
                    .background(UiTheme.colors.primary, RoundedCornerShape(4.dp))
                    .defaultMinSize(minHeight = 48.dp)
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.stamp_tutorial_install_button),
                    color = UiTheme.colors.textHighDark,
                    style = UiTheme.typography.subtitle1,
                )
            }
        },
        modifier = modifier
            .background(UiTheme.colors.disabled, RoundedCornerShape(4.dp))
            .padding(8.dp),
    ) { measurables, constraints ->
        // The icon is sized square to the button's height and placed to its left, both centred vertically.
        val buttonPlaceable = measurables.first { it.layoutId == "button" }
            .measure(constraints.copy(minWidth = 0, minHeight = 0))
        // The icon must be measured after the button, because its fixed size comes from the
        // button's height. Dropping the minimums lets the button wrap its label.
        val iconPlaceable = measurables.first { it.layoutId == "icon" }
            .measure(Constraints.fixed(buttonPlaceable.height, buttonPlaceable.height))
        val margin = 8.dp.roundToPx()
        // With the icon fixed to the button's height, both are equal, so the vertical offsets
        // below come out as 0.
        val height = maxOf(buttonPlaceable.height, iconPlaceable.height)

        // At density 2 with a 200px by 96px button, the margin is 16px and the icon is 96px,
        // giving 200 + 16 + 96 = 312px.
        layout(
            width = buttonPlaceable.width + margin + iconPlaceable.width,
            height = height
        ) {
            iconPlaceable.place(0, (height - iconPlaceable.height) / 2)
            buttonPlaceable.place(iconPlaceable.width + margin, (height - buttonPlaceable.height) / 2)
        }
    }
}

@Preview
@Composable
private fun StampTutorialInstallButtonPreview() {
    // The button reads UiTheme colours and typography, so the preview needs this wrapper.
    UiTheme {
        StampTutorialInstallButton()
    }
}
