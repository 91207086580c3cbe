/*
 * Keeps the two hint dialog composables as fixed shared instances, one per field.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import androidx.compose.runtime.Composable

object ComposableSingletonsPointSurveyHintDialogKt {
    internal val lambda_1: @Composable () -> Unit = ComposableSingletonsPointSurveyHintDialogKt1
    internal val lambda_2: @Composable () -> Unit = ComposableSingletonsPointSurveyHintDialogKt2
}
