/*
 * Lays content out in a GridColumn padded and spaced by two static composition locals, so a screen
 * can override both by providing new values around the layout.
 */
package jp.lorvizo.townwifi.ui.widgets.layouts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val LocalFigmaBottomActionLayoutPaddingValues: ProvidableCompositionLocal<PaddingValues> =
  staticCompositionLocalOf {
    PaddingValues(start = 32.dp, top = 8.dp, end = 32.dp, bottom = 32.dp)
  }
val LocalFigmaBottomActionLayoutSpacing: ProvidableCompositionLocal<Dp> =
  staticCompositionLocalOf { 12.dp }

@Composable
fun FigmaBottomActionLayout(
  modifier: Modifier = Modifier,
  content: @Composable GridColumnScope.() -> Unit,
) {

  val paddingValues = LocalFigmaBottomActionLayoutPaddingValues.current
  val spacing = LocalFigmaBottomActionLayoutSpacing.current
  // The caller's modifier comes first, so any background or size it sets includes the padding
  // area.
  GridColumn(
    modifier = modifier.padding(paddingValues),
    verticalArrangement = Arrangement.spacedBy(spacing),
    content = content,
  )
}
