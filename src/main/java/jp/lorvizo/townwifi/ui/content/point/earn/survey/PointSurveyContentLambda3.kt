/*
 * Supplies a lazy-list item that shows the answered-surveys empty-state string through
 * PointSurveyEmptyItem.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.ui.R

/**
 * stringResource is composable, so the lookup has to happen inside this lambda at composition.
 */
val PointSurveyContentLambda3: @Composable() (LazyItemScope.() -> Unit) = {
    PointSurveyEmptyItem(stringResource(R.string.point_survey_answered_empty))
}
