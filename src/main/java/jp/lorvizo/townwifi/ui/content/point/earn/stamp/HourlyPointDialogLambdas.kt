package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * Fixed 300 by 250 dp box in the theme frame color, passed as mrecAd.
 */
val hourlyPointDialogImagePlaceholder: @Composable () -> Unit = {
    Box(Modifier.size(300.dp, 250.dp).background(UiTheme.colors.frame))
}

/**
 * remember keeps one state instance across recompositions; this differs from
 * hourlyPointDialogStackedErrorPreview only in the second argument, 0 versus 15.
 */
val hourlyPointDialogErrorPreview: @Composable () -> Unit = {
    HourlyPointDialog(
        uiState = remember { HourlyPointDialogUiState(15, 0, null, true) },
        cellular = false,
        mrecAd = hourlyPointDialogImagePlaceholder,
        onVideoClick = {},
        onDismiss = {}
    )
}

val hourlyPointDialogStackedImagePlaceholder: @Composable () -> Unit = {
    Box(Modifier.size(300.dp, 250.dp).background(UiTheme.colors.frame))
}

val hourlyPointDialogStackedErrorPreview: @Composable () -> Unit = {
    HourlyPointDialog(
        uiState = remember { HourlyPointDialogUiState(15, 15, null, true) },
        cellular = false,
        mrecAd = hourlyPointDialogStackedImagePlaceholder,
        onVideoClick = {},
        onDismiss = {}
    )
}
