/*
 * Models a stamp acquisition attempt as Success, holding the stamp and a flag, or a Failure case;
 * only IntervalRequired carries extra data.
 */
package jp.lorvizo.townwifi.model

sealed class StampAcquisition {
    sealed class Failure : StampAcquisition() {
        data class IntervalRequired(val interval: Int) : Failure()

        data object StampCountDailyLimitExceeded : Failure()
        data object Restricted : Failure()
        data object Full : Failure()
        data object Maintenance : Failure()
        data object UnknownError : Failure()
    }

    data class Success(val stamp: Stamp, val isMineoEnabled: Boolean) : StampAcquisition()
}
