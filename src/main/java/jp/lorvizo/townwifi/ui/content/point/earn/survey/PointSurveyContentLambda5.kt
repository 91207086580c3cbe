/*
 * Supplies row content that shows the survey action hint string as a single Text with centered
 * alignment.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text

/**
 * The receiver is RowScope rather than LazyItemScope, so this fills a row content slot.
 * TextAlign.Center centers the lines within the text's own width.
 */
val PointSurveyContentLambda5: @Composable() (RowScope.() -> Unit) = {
    Text(
        stringResource(R.string.point_survey_action_hint),
        textAlign = TextAlign.Center,
    )
}
