/*
 * Shows a dialog that puts a title, an optional message, an optional network label, a centred
 * image and up to two buttons into FigmaDialog. Three overloads chain together: the Painter
 * overload wraps the painter in an Image and calls the slot-image overload. That overload turns
 * the strings into padded Text and places the image in a padded, centred Box, then calls the
 * private overload. The private overload builds FigmaDialog's message and button slots. When no
 * dismiss handler is given, dismissal falls back to onClose.
 */
package jp.lorvizo.townwifi.ui.widget.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.NetworkLabel
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialog
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialogDefaults
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialogSurface

/**
 * Unlike the Painter overload, cellular and onClose may be null here. A null cellular hides the
 * network label.
 */
@Composable
fun PointDialog(
    title: String,
    message: String? = null,
    cellular: Boolean? = null,
    image: @Composable BoxScope.() -> Unit,
    primaryButton: (@Composable () -> Unit)? = null,
    secondaryButton: (@Composable () -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    onDismissRequest: (() -> Unit)? = onClose,
    surface: FigmaDialogSurface = FigmaDialogSurface.Normal,
) {
    // A null message stays null through let, so the private overload still sees it as absent.
    PointDialog(
        title = { Text(text = title, modifier = FigmaDialogDefaults.titlePadding(Modifier)) },
        message = message?.let {
            { Text(text = it, modifier = FigmaDialogDefaults.messagePadding(Modifier)) }
        },
        cellular = cellular,
        extra = {
            Box(
                modifier = FigmaDialogDefaults.imagePadding(Modifier),
                contentAlignment = Alignment.Center
            ) {
                image()
            }
        },
        primaryButton = primaryButton,
        secondaryButton = secondaryButton,
        onClose = onClose,
        onDismissRequest = onDismissRequest,
        surface = surface,
    )
}

/**
 * Here cellular and onClose are required, so this overload always shows a network label and always
 * has a close handler.
 */
@Composable
fun PointDialog(
    title: String,
    message: String? = null,
    cellular: Boolean,
    image: Painter,
    primaryButton: (@Composable () -> Unit)? = null,
    secondaryButton: (@Composable () -> Unit)? = null,
    onClose: () -> Unit,
    onDismissRequest: () -> Unit = onClose,
    surface: FigmaDialogSurface = FigmaDialogSurface.Normal,
) {
    // The image gets a null contentDescription, so accessibility services treat it as decorative.
    PointDialog(
        title = title,
        message = message,
        cellular = cellular,
        image = { Image(painter = image, contentDescription = null) },
        primaryButton = primaryButton,
        secondaryButton = secondaryButton,
        onClose = onClose,
        onDismissRequest = onDismissRequest,
        surface = surface
    )
}

@Composable
private fun PointDialog(
    title: @Composable () -> Unit,
    message: (@Composable () -> Unit)? = null,
    cellular: Boolean? = null,
    extra: (@Composable () -> Unit)? = null,
    primaryButton: (@Composable () -> Unit)? = null,
    secondaryButton: (@Composable () -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    onDismissRequest: (() -> Unit)? = onClose,
    surface: FigmaDialogSurface = FigmaDialogSurface.Normal,
) {
    FigmaDialog(
        title = title,
        message = if (message != null || cellular != null) {
            {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    if (message != null) {
                        message()
                    }
                    // Only null hides the label; false still shows it, passed through to
                    // NetworkLabel.
                    if (cellular != null) {
                        NetworkLabel(
                            cellular = cellular,
                            modifier = FigmaDialogDefaults.messagePadding(Modifier),
                        )
                    }
                }
            }
        } else null,
        extra = extra,
        buttons = if (primaryButton != null || secondaryButton != null) {
            {
                primaryButton?.invoke()
                if (secondaryButton != null) {
                    // The secondary button comes after the primary and gets 8 dp of horizontal
                    // padding. propagateMinConstraints passes the Box's minimum size down to the
                    // button.
                    Box(Modifier.padding(horizontal = 8.dp), propagateMinConstraints = true) {
                        secondaryButton()
                    }
                }
            }
        } else null,
        onClose = onClose,
        onDismissRequest = onDismissRequest,
        surface = surface
    )
}

@Preview
@Composable
private fun PointDialogPreview() {
    UiTheme {}
}
