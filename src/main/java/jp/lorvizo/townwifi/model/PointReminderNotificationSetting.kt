package jp.lorvizo.townwifi.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.joda.time.LocalTime

/**
 * ポイントリマインダーの設定
 * @param isEnabled ポイントリマインダー通知のオンオフ設定
 * @param time 通知時間
 *
 */
@Parcelize
data class PointReminderNotificationSetting(val isEnabled: Boolean = true, val time: LocalTime): Parcelable
