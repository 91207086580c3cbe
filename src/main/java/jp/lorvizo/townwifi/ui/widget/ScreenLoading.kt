/*
 * Centers a 64dp loading spinner on a rounded, theme-colored square within whatever area the
 * caller's modifier gives.
 */
package jp.lorvizo.townwifi.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.FigmaLoaderCircle

@Composable
fun ScreenLoading(modifier: Modifier = Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Size is applied before background, so the rounded background covers exactly the 64dp
        // square behind the loader.
        FigmaLoaderCircle(
            modifier = Modifier
                .size(64.dp)
                .background(color = UiTheme.colors.screenLoadingBackground, shape = RoundedCornerShape(20.dp))
        )
    }
}
