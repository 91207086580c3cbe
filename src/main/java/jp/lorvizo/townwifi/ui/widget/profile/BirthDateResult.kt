/*
 * The outcome of checking a birth date: a possibly null date, or one failure reason.
 */
package jp.lorvizo.townwifi.ui.widget.profile

import org.joda.time.LocalDate

sealed class BirthDateResult {
    data class Success(val date: LocalDate?) : BirthDateResult()
    data class Error(val errorReason: BirthDateErrorReason) : BirthDateResult()
}
