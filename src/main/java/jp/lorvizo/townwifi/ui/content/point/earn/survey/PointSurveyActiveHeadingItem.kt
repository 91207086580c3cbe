/*
 * Renders the heading for the active-survey section of a lazy list item by passing a string
 * resource to PointSurveyHeadingItem.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import jp.lorvizo.townwifi.ui.R

@Composable
private fun LazyItemScope.PointSurveyActiveHeadingItem() {
  PointSurveyHeadingItem(stringResource(R.string.point_survey_active_heading))
}
