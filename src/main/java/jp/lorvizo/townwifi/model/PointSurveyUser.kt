/*
 * Parcelable survey respondent profile: prefecture, gender and a Joda LocalDate birth date.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import org.joda.time.LocalDate

@Parcelize
data class PointSurveyUser(
    val prefecture: String,
    val birthDate: LocalDate,
    val gender: String
) : Parcelable
