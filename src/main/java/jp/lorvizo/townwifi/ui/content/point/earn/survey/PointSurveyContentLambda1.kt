/*
 * Supplies a lazy-list item body that draws nothing and only takes up 24 dp of vertical space.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * As a top-level val, one lambda instance is shared by every caller that passes it.
 */
val PointSurveyContentLambda1: @Composable() (LazyItemScope.() -> Unit) = {
    Spacer(Modifier.height(24.dp))
}
