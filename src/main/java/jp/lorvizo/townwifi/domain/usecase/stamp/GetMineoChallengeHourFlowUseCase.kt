/*
 * Maps each device clock reading, taken in the Asia/Tokyo zone, to whether it falls in the 12
 * o'clock hour on a weekday.
 */
package jp.lorvizo.townwifi.domain.usecase.stamp

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.DateTimeRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

import org.joda.time.DateTimeZone

/**
 * 平日12時台のときにtrueを通知する
 */
class GetMineoChallengeHourFlowUseCase @Inject constructor(
    private val repository: DateTimeRepository
) {
    /**
     * Joda numbers Monday 1 to Sunday 7; repeats are dropped, so readings at 12:05 and then 12:10
     * emit true only once.
     */
    operator fun invoke(): Flow<Boolean> =
        repository.getDeviceDateTimeFlow(DateTimeZone.forID("Asia/Tokyo")).map {
            // mineoスタンプをプッシュする時間 mon-fri 12時台
            it.hourOfDay == 12 && (it.dayOfWeek in 1..5)
        }.distinctUntilChanged()
}
