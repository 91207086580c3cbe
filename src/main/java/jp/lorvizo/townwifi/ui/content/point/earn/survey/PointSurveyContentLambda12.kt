/*
 * Supplies a lazy-list item that renders the point-granted heading text through
 * PointSurveyHeadingItem.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.ui.R

/**
 * The resource is resolved on each composition, so the heading follows the current configuration's
 * strings.
 */
val PointSurveyContentLambda12: @Composable() (LazyItemScope.() -> Unit) = {
    PointSurveyHeadingItem(stringResource(R.string.point_survey_point_granted_heading))
}
