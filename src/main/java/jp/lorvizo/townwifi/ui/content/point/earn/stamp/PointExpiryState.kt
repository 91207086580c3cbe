/*
 * Parcelable snapshot of the points due to expire and their expiry date, with custom parcelers for
 * the LocalDate and IntRange fields.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import android.os.Parcelable
import jp.lorvizo.townwifi.model.parcel.IntRangeParceler
import jp.lorvizo.townwifi.model.parcel.LocalDateParceler
import kotlin.ranges.IntRange
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import org.joda.time.LocalDate

@Parcelize
@TypeParceler<LocalDate, LocalDateParceler>()
@TypeParceler<IntRange, IntRangeParceler>()
/**
 * urgentDays is inclusive: by default the dialog appears from 3 days before expiry through the
 * expiry day itself.
 */
data class PointExpiryState(
    val totalPoints: Int,
    val expiredDate: LocalDate,
    val urgentDays: IntRange = 0..3,
) : Parcelable
