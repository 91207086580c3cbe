/*
 * Supplies a lazy-list item body that draws nothing and only adds 32 dp of vertical space.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Being a top-level val, this single lambda instance is reused wherever it is passed.
 */
val PointSurveyContentLambda11: @Composable() (LazyItemScope.() -> Unit) = {
    Spacer(Modifier.height(32.dp))
}
