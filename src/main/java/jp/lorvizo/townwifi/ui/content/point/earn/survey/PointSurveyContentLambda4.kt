/*
 * Supplies a lazy-list item body that takes a completed survey and a Boolean transition state and
 * hands both unchanged to PointSurveyItem.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.model.PointSurvey

/**
 * The caller owns and creates the transition state, which only passes through here.
 */
val PointSurveyContentLambda4: @Composable() (LazyItemScope.(PointSurvey.Completed, MutableTransitionState<Boolean>) -> Unit) =
    { survey, visibleState ->
        PointSurveyItem(survey, visibleState)
    }
