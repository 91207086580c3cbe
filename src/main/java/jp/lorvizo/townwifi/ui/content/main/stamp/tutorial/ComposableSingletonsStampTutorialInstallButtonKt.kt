/*
 * Holds one shared composable that shows StampTutorialInstallButton over the theme's primaryExPale
 * colour.
 */
package jp.lorvizo.townwifi.ui.content.main.stamp.tutorial

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.UiTheme

object ComposableSingletonsStampTutorialInstallButtonKt {
    /**
     * The background is applied before the padding, so the colour also fills the 16 dp padded
     * margin around the button.
     */
    internal var lambda_1: @Composable () -> Unit = {
        StampTutorialInstallButton(
            Modifier
                .background(UiTheme.colors.primaryExPale)
                .padding(16.dp)
        )
    }
}
