/*
 * Shows the edit-user action as a text label inside a row, with 8 dp of padding on both horizontal
 * sides; it sets no click behaviour itself.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text

@Composable
private fun RowScope.PointSurveyEditUserLink() {
  Text(
      text = stringResource(R.string.point_survey_action_edit_user),
      modifier = Modifier.padding(horizontal = 8.dp),
  )
}
