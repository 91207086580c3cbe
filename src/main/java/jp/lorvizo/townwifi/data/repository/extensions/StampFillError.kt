/*
 * Turns any Throwable into a StampFillError or its reason. An existing StampFillError is kept as
 * is, an API result code of "4-101" becomes Full, and anything else becomes General around the
 * point-error reason for the Spend group.
 */
package jp.lorvizo.townwifi.data.repository.extensions

import jp.lorvizo.townwifi.model.error.PointMonthlyLimitationGroup
import jp.lorvizo.townwifi.model.error.StampFillError
import jp.lorvizo.townwifi.model.error.StampFillErrorReason
import retrofit2.HttpException

internal fun Throwable.toStampFillError(): StampFillError {
    return this as? StampFillError
        ?: StampFillError(toStampFillErrorReason(), this)
}

internal fun Throwable.toStampFillErrorReason(): StampFillErrorReason {
    return (this as? StampFillError)?.reason
        ?: ((this as? HttpException)
            ?.response()
            ?.takeIf { it.isApiResponse() }
            ?.headers()
            ?.getApiResultCode()
            ?.takeIf { it == "4-101" }
            ?.let { StampFillErrorReason.Full })
        ?: StampFillErrorReason.General(
            toPointErrorReason(PointMonthlyLimitationGroup.Spend)
        )
}
