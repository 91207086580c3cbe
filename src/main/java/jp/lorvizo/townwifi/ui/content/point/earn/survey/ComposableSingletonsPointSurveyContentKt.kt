/*
 * Holds shared composable lambdas for point survey content as one object, so each read of a field
 * returns the same instance instead of a new lambda. Most fields are item content for a lazy list.
 * Two take a completed survey and a Boolean transition state, two run in a row, and one takes no
 * receiver. Each field is a val set once when the object is first used. The field numbers do not
 * follow the numbers of the objects they point to: lambda_2 to lambda_9 use objects 8 to 15, and
 * lambda_10 to lambda_15 use objects 2 to 7.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.model.PointSurvey

object ComposableSingletonsPointSurveyContentKt {
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = ComposableSingletonsPointSurveyContentKt1
    internal val lambda_2: @Composable LazyItemScope.() -> Unit = ComposableSingletonsPointSurveyContentKt8
    internal val lambda_3: @Composable LazyItemScope.() -> Unit = ComposableSingletonsPointSurveyContentKt9
    internal val lambda_4: @Composable LazyItemScope.() -> Unit = ComposableSingletonsPointSurveyContentKt10
    internal val lambda_5: @Composable LazyItemScope.() -> Unit = ComposableSingletonsPointSurveyContentKt11
    internal val lambda_6: @Composable LazyItemScope.() -> Unit = ComposableSingletonsPointSurveyContentKt12
    internal val lambda_7: @Composable LazyItemScope.() -> Unit = ComposableSingletonsPointSurveyContentKt13
    internal val lambda_8: @Composable LazyItemScope.(PointSurvey.Completed, MutableTransitionState<Boolean>) -> Unit = ComposableSingletonsPointSurveyContentKt14
    internal val lambda_9: @Composable LazyItemScope.() -> Unit = ComposableSingletonsPointSurveyContentKt15
    internal val lambda_10: @Composable LazyItemScope.() -> Unit = ComposableSingletonsPointSurveyContentKt2
    internal val lambda_11: @Composable LazyItemScope.() -> Unit = ComposableSingletonsPointSurveyContentKt3
    internal val lambda_12: @Composable LazyItemScope.(PointSurvey.Completed, MutableTransitionState<Boolean>) -> Unit = ComposableSingletonsPointSurveyContentKt4
    internal val lambda_13: @Composable RowScope.() -> Unit = ComposableSingletonsPointSurveyContentKt5
    internal val lambda_14: @Composable RowScope.() -> Unit = ComposableSingletonsPointSurveyContentKt6
    internal val lambda_15: @Composable () -> Unit = ComposableSingletonsPointSurveyContentKt7
}
