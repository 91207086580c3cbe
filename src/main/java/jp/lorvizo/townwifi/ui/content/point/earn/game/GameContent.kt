/*
 * Renders the point game screen from a GameUiState: a layout with a start button at the bottom, a
 * mascot message over a pale top band, and an error dialog. Loading sets the layout's loading
 * flag, only Loaded enables the button, and Error adds PointErrorDialog next to the layout,
 * outside the screen-name block. Button taps pass through trackOnClick before reaching
 * onStartGame, while retry and dismiss go straight to the caller.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.game

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.error.PointErrorDialog
import jp.lorvizo.townwifi.ui.widget.trackOnClick

/**
 * Holds no state of its own, so the caller must move uiState on, for example out of Error after
 * onErrorDismiss; until then the dialog stays shown.
 */
@Composable
fun GameContent(
    uiState: GameUiState,
    onStartGame: () -> Unit,
    onErrorDismiss: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    ProvideScreenName(ScreenName.POINT_GAME) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        FigmaLayout(
            modifier = modifier,
            loading = uiState == GameUiState.Loading,
            bottom = {
                PrimaryButton(
                    text = stringResource(R.string.game_start_button),
                    enabled = uiState == GameUiState.Loaded,
                    onClick = trackOnClick(name = ButtonName.PRIMARY, onClick = onStartGame),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp, bottom = 32.dp)
                        .padding(horizontal = 32.dp),
                )
            },
        ) {
            // The band is drawn behind the Box, so the message text paints on top of it and the
            // band spans the full content width.
            Box(modifier = Modifier.fillMaxSize().drawGameBackground()) {
                BasicText(text = getMascotMessage(SpanStyle(fontWeight = FontWeight.Bold)))
            }
        }
    }

    (uiState as? GameUiState.Error)?.errorReason?.let { errorReason ->
        PointErrorDialog(
            reason = errorReason,
            onRetry = onRetry,
            onClose = onErrorDismiss
        )
    }
}

// Applies the highlight style to the emphasized phrase inside the description, if present.
@Composable
private fun getMascotMessage(highlightStyle: SpanStyle): AnnotatedString {
    return buildAnnotatedString {
        val baseText = stringResource(R.string.game_description)
        val highlightText = stringResource(R.string.game_description_bold)
        append(baseText)

        // indexOf finds only the first match; if the bold phrase is absent from the description,
        // index is -1 and the text stays unstyled.
        val index = baseText.indexOf(highlightText)
        if (index >= 0) {
            // For "Play and earn points" with highlight "earn points", index is 9 and the style
            // covers 9 until 20, end exclusive.
            addStyle(highlightStyle, index, index + highlightText.length)
        }
    }
}

// Paints a fixed-height band of the pale primary color behind the top of the content.
@Composable
private fun Modifier.drawGameBackground(): Modifier {
    val drawColor = UiTheme.colors.primaryExPale
    return this.drawBehind {
        // Converted with the current density at draw time, so the band is 400dp tall on any
        // screen.
        val backgroundHeight = 400.dp.toPx()
        drawRect(
            color = drawColor,
            size = Size(width = size.width, height = backgroundHeight),
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun GameContentPreview() {
    UiTheme {
        // Shows the Loaded state, so the button is enabled and no dialog appears.
        GameContent(
            uiState = GameUiState.Loaded,
            onStartGame = {},
            onErrorDismiss = {},
            onRetry = {},
        )
    }
}
