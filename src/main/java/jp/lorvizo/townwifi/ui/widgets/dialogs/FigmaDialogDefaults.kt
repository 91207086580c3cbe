package jp.lorvizo.townwifi.ui.widgets.dialogs

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Whether back and a tap outside dismiss a Figma dialog.
 */
data class FigmaDialogProperties(
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
)

object FigmaDialogDefaults {
    // A dialog with a dismiss handler is dismissed by back and by a tap outside; one without is not.
    fun dialogProperties(dismissible: Boolean): FigmaDialogProperties =
        FigmaDialogProperties(dismissOnBackPress = dismissible, dismissOnClickOutside = dismissible)

    fun titlePadding(modifier: Modifier): Modifier = modifier.padding(horizontal = 24.dp)

    fun messagePadding(modifier: Modifier): Modifier = modifier.padding(horizontal = 24.dp)

    fun imagePadding(modifier: Modifier): Modifier = modifier.padding(horizontal = 24.dp)
}
