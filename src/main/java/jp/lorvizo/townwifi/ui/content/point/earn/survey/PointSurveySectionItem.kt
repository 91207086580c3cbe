/*
 * Builds a lazy-list item lambda that renders PointSurveyItem for an active survey, passing its
 * visibility state and a click action bound to that survey.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.model.PointSurvey

/**
 * Both parameters are captured once; the survey and visibility state arrive with each call.
 */
private fun PointSurveySectionItem(
    userInteractionEnabled: Boolean,
    onSurveyClick: (PointSurvey.Active) -> Unit,
): @Composable LazyItemScope.(PointSurvey.Active, MutableTransitionState<Boolean>) -> Unit = { survey, visibleState ->
    PointSurveyItem(
        survey = survey,
        visibleState = visibleState,
        onClick = PointSurveySelectAction(
            onSurveyClick = onSurveyClick,
            survey = survey,
        ),
        userInteractionEnabled = userInteractionEnabled,
    )
}
