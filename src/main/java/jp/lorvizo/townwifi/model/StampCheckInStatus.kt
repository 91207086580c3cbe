package jp.lorvizo.townwifi.model

import android.os.SystemClock

import org.joda.time.DateTime

/**
 * チェックインの状況
 */
sealed class StampCheckInStatus {
    // チェックイン受け付け中
    data object Ok : StampCheckInStatus()

    // スタンプ数の制限に達している
    data object StampCountLimited : StampCheckInStatus()

    // チェックイン (まち別) の制限時間内
    data class LocalityLimited(
        val until: DateTime,
        val elapsedRealtime: Long = SystemClock.elapsedRealtime()
    ) : StampCheckInStatus()

    // スタンプ枠が空いていない
    data object StampFull : StampCheckInStatus()
}
