/*
 * Builds a fixed, already loaded survey state for the design-time preview of PointSurveyContent.
 * The sample holds one user, one active survey, two lists of one completed survey each, and a
 * notice, so each part of the content gets data to draw.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview

import jp.lorvizo.townwifi.model.PointSurvey
import jp.lorvizo.townwifi.model.PointSurveyNotice
import jp.lorvizo.townwifi.model.PointSurveyResponse
import jp.lorvizo.townwifi.model.PointSurveyUser

import org.joda.time.LocalDate

@Preview
@Composable
private fun PointSurveyContentPreview() {
  // remember keeps the same state object across recompositions, so the sample data is built only
  // once for the preview.
  val state = remember {
    // The second argument of PointSurveyUiState is null here, and the second Completed entry
    // passes null in its second field, so those null cases also show in the preview.
    PointSurveyUiState(
        PointSurveyUiState.ContentState.Loaded(
            PointSurveyResponse(
                PointSurveyUser("埼玉県", LocalDate(1984, 11, 5), "男性"),
                listOf(
                    PointSurvey.Active(
                        "research:3",
                        "No.3",
                        "お金に関するアンケート",
                        "300pt",
                        PointSurvey.Type.Realtime,
                        null,
                        1
                    )
                ),
                listOf(PointSurvey.Completed("research:2", "No.2", "あなたに関するアンケート", "300pt〜")),
                listOf(PointSurvey.Completed("research:1", null, "あなたに関するアンケート", "300pt")),
                PointSurveyNotice(
                    "付与ポイント数変更について",
                    "yyyy/M/dからアンケートの付与ポイント数が変わります\nアンケート回答からポイント付与の間に日付を跨いだ場合、変更後のポイントが反映されますので、ご認識のほどよろしくお願いします"
                )
            )
        ),
        null
    )
  }
  // All callbacks are no-ops in the preview
  PointSurveyContent(state, {}, {}, {}, {}, {}, {}, {}, {})
}
