/*
 * Wraps a survey notice in a lazy-list item lambda that renders PointSurveyNoticeItem at full
 * width.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.model.PointSurveyNotice

/**
 * The notice is captured when the lambda is built.
 */
@Composable
private fun PointSurveyNoticeLambda(
    notice: PointSurveyNotice,
): @Composable LazyItemScope.() -> Unit = {
    PointSurveyNoticeItem(
        modifier = Modifier.fillMaxWidth(),
        notice = notice,
    )
}
