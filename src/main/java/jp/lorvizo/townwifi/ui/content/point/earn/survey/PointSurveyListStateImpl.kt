package jp.lorvizo.townwifi.ui.content.point.earn.survey

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import jp.lorvizo.townwifi.model.PointSurvey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class PointSurveyListStateImpl<T : PointSurvey>(
    initialSurveys: List<T>,
    private val coroutineScope: CoroutineScope,
) : PointSurveyListState<T> {
    // Guards updates of the visible surveys and the opening/closing ids.
    private val mutex = Mutex()

    private var _surveys: List<T> by mutableStateOf(initialSurveys)
    var surveys: List<T>
        get() = _surveys
        set(value) {
            _surveys = value
            invalidate()
        }

    /**
     * Starts equal to surveys so the initial items show without any opening animation.
     */
    private var _visibleSurveys: List<T> by mutableStateOf(initialSurveys)
    override val visibleSurveys: List<T>
        get() = _visibleSurveys

    private val openingSurveyIds = mutableStateMapOf<String, Unit>()
    private val closingSurveyIds = mutableStateMapOf<String, Unit>()

    @Composable
    override fun rememberMutableVisibleState(survey: T): MutableTransitionState<Boolean> {
        val isOpening by remember(survey.surveyId, openingSurveyIds) {
            derivedStateOf { openingSurveyIds.containsKey(survey.surveyId) }
        }
        val isClosing by remember(survey.surveyId, closingSurveyIds) {
            derivedStateOf { closingSurveyIds.containsKey(survey.surveyId) }
        }
        val state = remember {
            // Items marked as opening start hidden so the transition animates them in, while other
            // items start shown.
            MutableTransitionState(!isOpening)
        }
        LaunchedEffect(isClosing) {
            state.targetState = !isClosing
        }

        // Once the closing animation has finished, drop the survey from the visible list.
        if (isClosing && !state.targetState && !state.currentState) {
            // Keyed on Unit so the removal runs once while this branch stays in composition.
            LaunchedEffect(Unit) {
                withContext(Dispatchers.Default) {
                    // Holds the same lock as updateVisibleSurveys, so the removal cannot
                    // interleave with a merge.
                    mutex.withLock {
                        visibleSurveys.toMutableList()
                            .apply { remove(survey) }
                            .also { setVisibleSurveys(it.toList()) }
                            .also { closingSurveyIds.remove(survey.surveyId) }
                    }
                }
            }
        }
        // Once the opening animation has finished, it is no longer opening.
        if (isOpening && state.targetState && state.currentState) {
            LaunchedEffect(Unit) {
                withContext(Dispatchers.Default) {
                    mutex.withLock {
                        openingSurveyIds.remove(survey.surveyId)
                    }
                }
            }
        }
        return state
    }

    override fun toString(): String =
        "${javaClass.simpleName}(" +
                "surveys=${surveys.toSurveyIds()}, " +
                "visible=${visibleSurveys.toSurveyIds()}, " +
                "opening=${openingSurveyIds.keys.toList()}, " +
                "closing=${closingSurveyIds.keys.toList()}" +
                ")"

    private fun invalidate() {
        // Each launch reads surveys when it runs, and the mutex keeps merges one at a time.
        coroutineScope.launch(Dispatchers.Default) {
            mutex.withLock {
                updateVisibleSurveys(surveys)
            }
        }
    }

    /**
     * Merges the new list into the visible one, keeping closing items in place so they can animate
     * out. Example: visible [A,B,C], new [B,D,C] gives [A,B,D,C], with A closing and D opening.
     */
    private fun updateVisibleSurveys(surveys: List<T>) {
        val currentVisibleSurveyIds = visibleSurveys.toSurveyIdSet()
        // Ids present in both lists, kept in the new list's order; each acts as an anchor for the
        // merge.
        val matchedSurveyIds = surveys.toSurveyIds()
            .filter { it in currentVisibleSurveyIds }

        val newVisibleSurveys = visibleSurveys.toMutableList()
        val visibleIterator = newVisibleSurveys.listIterator()
        val newSurveysIterator = surveys.iterator()
        matchedSurveyIds.forEach { surveyId ->
            while (visibleIterator.hasNext()) {
                val element = visibleIterator.next()
                if (element.surveyId == surveyId) {
                    // Found the matched element; it is removed here and added back from the new
                    // survey list below.
                    visibleIterator.remove()
                    break
                }

                // A later anchor met early means the order changed; it is dropped here and
                // re-added at its new position without animating.
                if (matchedSurveyIds.contains(element.surveyId)) {
                    // The element has already existed in the new survey list; so it just needs to
                    // be removed from the list and the element will be added by the new survey list.
                    visibleIterator.remove()
                } else {
                    // The element isn't matched with new survey list; so it needs to close.
                    closingSurveyIds[element.surveyId] = Unit
                }
            }

            while (newSurveysIterator.hasNext()) {
                val element = newSurveysIterator.next()
                // add() inserts at the cursor, before the visible elements not yet walked.
                visibleIterator.add(element)
                closingSurveyIds.remove(element.surveyId)
                // The anchor itself was already visible, so it is not marked as opening.
                if (element.surveyId == surveyId) break
                openingSurveyIds[element.surveyId] = Unit
            }
        }

        // Elements left aren't contained in new survey list; so they need to close.
        visibleIterator.forEach { closingSurveyIds[it.surveyId] = Unit }

        // New elements left from new survey list need to add to visibleIterator and open.
        newSurveysIterator.forEach {
            visibleIterator.add(it)
            openingSurveyIds[it.surveyId] = Unit
        }

        newVisibleSurveys.toList().also { setVisibleSurveys(it) }
    }

    private fun setVisibleSurveys(surveys: List<T>) {
        _visibleSurveys = surveys
    }

    companion object {
        private fun List<PointSurvey>.toSurveyIds() =
            map { it.surveyId }

        private fun List<PointSurvey>.toSurveyIdSet(): Set<String> =
            toSurveyIds().toSet()
    }
}
