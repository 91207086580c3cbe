/*
 * Exposes the current date or date-time in a zone as Compose state refreshed by system time
 * broadcasts. Each public function seeds remembered state and passes a state-writing callback to a
 * private helper, which registers a receiver on entering composition and unregisters it on
 * disposal.
 */
package jp.lorvizo.townwifi.ui.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate

/**
 * A fixed +09:00 offset, so no daylight-saving shifts apply.
 */
private val DefaultTimeZone = DateTimeZone.forOffsetHours(9)

/**
 * 引数に指定したタイムゾーンの現在日を保持します。
 * 端末のタイムチック、TIME_SET・TIMEZONE_CHANGEDイベント発生のタイミングで日付が変わったら更新します。
 * @param zone 日付の取得に使うタイムゾーン。指定がなければGMT+0900
 */
@Composable
fun rememberToday(zone: DateTimeZone = DefaultTimeZone): LocalDate {
    // Keyed on zone, so a different zone discards the old value and reads today's date in the new
    // zone.
    val state = remember(zone) { mutableStateOf(LocalDate.now(zone)) }
    val intentFilter = IntentFilter().apply {
        addAction(Intent.ACTION_TIME_TICK)
        addAction(Intent.ACTION_TIME_CHANGED)
        addAction(Intent.ACTION_TIMEZONE_CHANGED)
    }
    // Fires each minute; assigning an equal LocalDate leaves the state unchanged, so readers
    // recompose only when the date rolls over.
    OnReceiveSystemBroadcast(intentFilter) { _, _ ->
        state.value = LocalDate.now(zone)
    }
    return state.value
}

/**
 * 引数に指定したタイムゾーンの現在日時を保持します。
 * 端末のタイムチック、TIME_SET・TIMEZONE_CHANGEDイベント発生のタイミングで更新します。
 * @param zone 日時の取得に使うタイムゾーン。指定がなければGMT+0900
 */
@Composable
fun rememberDateTimeByTick(zone: DateTimeZone = DefaultTimeZone): DateTime {
    val state = remember(zone) { mutableStateOf(DateTime.now(zone)) }
    val intentFilter = IntentFilter().apply {
        addAction(Intent.ACTION_TIME_TICK)
        addAction(Intent.ACTION_TIME_CHANGED)
        addAction(Intent.ACTION_TIMEZONE_CHANGED)
    }
    // DateTime equality includes milliseconds, so every tick stores a new value and recomposes
    // readers.
    OnReceiveSystemBroadcast(intentFilter) { _, _ ->
        state.value = DateTime.now(zone)
    }
    return state.value
}


@Composable
private fun OnReceiveSystemBroadcast(
    intentFilter: IntentFilter,
    onReceive: (Context, Intent) -> Unit
) {
    val context = LocalContext.current
    // Lets the receiver call the newest lambda and its captured zone without re-registering.
    val currentOnReceive by rememberUpdatedState(onReceive)
    DisposableEffect(intentFilter) {
        val broadcast = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                currentOnReceive(context, intent)
            }
        }
        context.registerReceiver(broadcast, intentFilter)
        // Stops the context holding the receiver once the caller leaves composition.
        onDispose { context.unregisterReceiver(broadcast) }
    }
}
