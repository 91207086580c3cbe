/*
 * Supplies the device's current time, both as a single value and as a flow that emits again on
 * each minute tick, clock change or time-zone change. One broadcast receiver feeds a shared flow.
 * The receiver is registered when the first collector arrives and unregistered once none remain.
 * The latest time is replayed to late collectors, and getFlow converts each emitted time to the
 * requested zone.
 */
package jp.lorvizo.townwifi.data.source

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import jp.lorvizo.townwifi.extensions.registerSystemReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

@Singleton
class DeviceDateTimeDataSource @Inject constructor(
    @ApplicationContext private val context: Context,
    coroutineScope: CoroutineScope,
) {
    fun getNow(): DateTime = DateTime.now()

    fun getFlow(timeZone: DateTimeZone?): Flow<DateTime> {
        // The zone is resolved on every emission rather than once when getFlow is called, and a
        // null zone falls back to the device default.
        fun DateTime.withTimeZone(): DateTime = withZone(
            timeZone ?: DateTimeZone.getDefault()
        )
        return tickFlow.map(DateTime::withTimeZone)
    }

    // can reduce registration.
    private val tickFlow: SharedFlow<DateTime> = callbackFlow {
        // All three broadcasts are merged, so any of them simply pushes a fresh time.
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_TICK)
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
        }
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // trySend is used because onReceive is not a suspending context.
                trySend(getNow())
            }
        }
        // Emits at once, so a collector does not wait up to a minute for the first tick.
        trySend(getNow())
        context.registerSystemReceiver(receiver, filter)
        // Keeps the receiver registered until the shared flow stops collecting upstream, then
        // unregisters it to match the register call.
        awaitClose {
            context.unregisterReceiver(receiver)
        }
    }.shareIn(coroutineScope, SharingStarted.WhileSubscribed(), 1)
}
