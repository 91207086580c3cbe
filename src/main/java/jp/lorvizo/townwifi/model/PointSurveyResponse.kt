/*
 * Parcelable result of a point-survey fetch: optional user and notice, plus active, answered and
 * point-granted survey lists.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PointSurveyResponse(
    val user: PointSurveyUser?,
    val surveys: List<PointSurvey.Active>,
    val answeredSurveys: List<PointSurvey.Completed>,
    val pointGrantedSurveys: List<PointSurvey.Completed>,
    val notice: PointSurveyNotice?
) : Parcelable
