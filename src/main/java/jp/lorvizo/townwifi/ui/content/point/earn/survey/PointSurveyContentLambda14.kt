/*
 * Supplies a lazy-list item body that receives a completed survey and a Boolean transition state
 * and forwards both unchanged to PointSurveyItem.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.model.PointSurvey

/**
 * The transition state is passed through, not created here, so the caller sets its initial and
 * target values.
 */
val PointSurveyContentLambda14: @Composable() (LazyItemScope.(PointSurvey.Completed, MutableTransitionState<Boolean>) -> Unit) =
    { survey, visibleState ->
        PointSurveyItem(survey, visibleState)
    }
