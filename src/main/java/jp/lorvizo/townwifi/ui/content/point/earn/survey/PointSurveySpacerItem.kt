/*
 * Adds a fixed 24 dp high empty space as a lazy list item; it takes no parameters, so every use
 * gives the same gap.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import androidx.compose.foundation.layout.Spacer

@Composable
private fun LazyItemScope.PointSurveySpacerItem() {
  Spacer(modifier = Modifier.height(24.dp))
}
