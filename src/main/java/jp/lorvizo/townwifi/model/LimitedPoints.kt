/*
 * An expiry date and a point count, the same fields as LimitedPointDetail but without Parcelable
 * support.
 */
package jp.lorvizo.townwifi.model

import org.joda.time.LocalDate

data class LimitedPoints(val expiredDate: LocalDate, val points: Int)
