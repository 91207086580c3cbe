/*
 * Renders a centered error panel: a bold heading, a muted message beneath it, and, only when an
 * ErrorButton is given, a full-width primary button. The button's enabled state follows
 * userInteractionEnabled, so callers can keep it visible but unclickable.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * @param heading error heading
 * @param message error message
 */
@Composable
fun ErrorContent(
    heading: String,
    message: String,
    modifier: Modifier = Modifier,
    button: ErrorButton? = null,
    userInteractionEnabled: Boolean = true,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Caps the text column at 280dp so long messages wrap rather than spreading across wide
        // screens, while the outer Box centers the column within whatever size the caller's
        // modifier gives.
        Column(
            modifier = Modifier.widthIn(max = 280.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = heading,
                style = UiTheme.typography.h6Bold,
                color = UiTheme.colors.textHigh,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = message,
                style = UiTheme.typography.body2,
                color = UiTheme.colors.textMedium,
                textAlign = TextAlign.Center
            )
            // Without a button, the 24dp spacer is skipped as well, so the panel ends right after
            // the message.
            if (button != null) {
                Spacer(Modifier.height(24.dp))
                // Filling the width stretches the column to its 280dp cap, or to the available
                // width if that is smaller.
                PrimaryButton(
                    text = button.text,
                    modifier = Modifier.fillMaxWidth(),
                    onClick = button.onClick,
                    enabled = userInteractionEnabled,
                )
            }
        }
    }
}
