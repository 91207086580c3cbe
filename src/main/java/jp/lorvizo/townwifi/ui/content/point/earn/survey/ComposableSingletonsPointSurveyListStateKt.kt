/*
 * Builds a Compose preview of the survey list with add and remove animations. A remembered
 * MutableState holds the surveys, and the list read from it is passed to
 * rememberPointSurveyListState. The LazyColumn renders that state's visibleSurveys, wrapping each
 * row in AnimatedVisibility driven by a per-survey visible state from the same object. Tapping the
 * top bar appends a new Completed survey, and tapping a row removes that survey. Both replace the
 * whole list in the MutableState, which triggers recomposition.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.model.PointSurvey
import jp.lorvizo.townwifi.ui.theme.ListItem
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import java.util.concurrent.atomic.AtomicInteger

internal object `ComposableSingletons$PointSurveyListStateKt` {
    internal val lambda_1: @Composable () -> Unit = {
        // Counter for the ids of the preview surveys
        val localIds = remember {
            // Remembered so ids keep rising across recompositions; a fresh counter would restart
            // at 0 and repeat ids such as preview:1, which are used as list keys.
            AtomicInteger(0)
        }
        val input = remember {
            // Starts with one survey, preview:1, because incrementAndGet returns 1 on its first
            // call.
            mutableStateOf(
                listOf(
                    newSurvey(
                        localIds = localIds
                    )
                )
            )
        }
        val state = rememberPointSurveyListState(
            surveysOf(
                input = input
            )
        )
        FigmaLayout(
            topBar = {
                ListItem(
                    {
                        BasicText(text = "Add")
                    },
                    Modifier.fillMaxWidth()
                        .clickable {
                            // Assigns a new list instead of mutating the old one, since only a new
                            // value written to the state causes recomposition.
                            setSurveys(
                                input = input,
                                surveys = surveysOf(input = input) + newSurvey(localIds = localIds)
                            )
                        }
                )
            }
        ) { contentPadding ->
            LazyColumn(
                contentPadding = contentPadding
            ) {
                // Keying by id keeps each row's remembered visible state attached to its survey
                // when others are added or removed, so ids must be unique.
                items(
                    state.visibleSurveys,
                    key = { it.id }
                ) { survey ->
                    AnimatedVisibility(
                        visibleState =
                        state.rememberMutableVisibleState(survey),
                        enter =
                        expandVertically()
                            .plus(fadeIn()),
                        exit =
                        shrinkVertically()
                            .plus(fadeOut())
                    ) {
                        ListItem(
                            {
                                BasicText(text = survey.id)
                            },
                            Modifier.fillMaxWidth()
                                .clickable {
                                    // The shorter list reaches rememberPointSurveyListState on the
                                    // next recomposition.
                                    setSurveys(
                                        input = input,
                                        surveys = surveysOf(input = input) - survey
                                    )
                                }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Produces ids of the form preview:N, for example preview:2 on the second call; the remaining
 * fields are left null or empty.
 */
private fun newSurvey(localIds: AtomicInteger): PointSurvey {
    return PointSurvey.Completed(
        String.format(
            "preview:%d",
            localIds.incrementAndGet()
        ),
        null,
        "",
        ""
    )
}

private fun surveysOf(input: MutableState<List<PointSurvey>>): List<PointSurvey> {
    return input.value
}

/**
 * The only write path for the preview's list; every change goes through here.
 */
private fun setSurveys(input: MutableState<List<PointSurvey>>, surveys: List<PointSurvey>) {
    input.value =
        surveys
}
