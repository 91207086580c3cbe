/*
 * Keeps a survey list's displayed items in step with a changing input list.
 * rememberPointSurveyListState creates one implementation instance per composition and pushes each
 * new surveys list into it from an effect. Callers read visibleSurveys and get a transition state
 * per survey.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import jp.lorvizo.townwifi.model.PointSurvey
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * 一覧のアイテムを可視状態で保持できる
 */
@Stable
interface PointSurveyListState<T : PointSurvey> {
    /**
     * アニメーションが終わっていないアイテムもふくみ **まだ表示中** なアイテムだけ含まれる
     */
    val visibleSurveys: List<T>

    @Composable
    fun rememberMutableVisibleState(survey: T): MutableTransitionState<Boolean>
}

/**
 * [surveys] の更新に対して一覧表示中のインスタンスを追従させることができる [PointSurveyListState] インスタンスを作成
 */
@Composable
fun <T : PointSurvey> rememberPointSurveyListState(surveys: List<T>): PointSurveyListState<T> {
    val scope = rememberCoroutineScope()
    // remember has no key, so this instance and its initial list survive recomposition; later
    // lists reach it only through the effect below.
    val state = remember { PointSurveyListStateImpl(surveys, scope) }
    // Keyed on surveys, so the assignment runs again only when a different list is passed, after
    // the composition that received it.
    LaunchedEffect(surveys) {
        state.surveys = surveys
    }
    return state
}

@Composable
private fun PointSurveyListStatePreview() {
    UiTheme {
    }
}
