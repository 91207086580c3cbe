/*
 * Gathers Context, Activity and Bundle extensions for system-service lookups, permission checks,
 * typed Bundle writes and broadcast-receiver registration. systemBroadcastFlow wraps a receiver in
 * a cold Flow. It registers the receiver through registerSystemReceiver when collection starts and
 * unregisters it when collection stops. registerNotExportedReceiver chooses its registerReceiver
 * overload by SDK level.
 */
package jp.lorvizo.townwifi.extensions

import android.app.Activity
import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.ColorRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import java.io.Serializable
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.domain.manager.SuggestionManagerCompat
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun Context.getColorCompat(@ColorRes resId: Int) = ContextCompat.getColor(this, resId)

fun Context.getPrimaryColor() = getColorCompat(R.color.figma_primary)

/**
 * Unlike the accessors below, this resolves the service through applicationContext, so the manager
 * is tied to the application rather than to this Context.
 */
val Context.wifiManager: WifiManager
    get() = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

val Context.alarmManager: AlarmManager
    get() = getSystemService(Context.ALARM_SERVICE) as AlarmManager

val Context.connectivityManager: ConnectivityManager
    get() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

val Context.locationManager: LocationManager
    get() = getSystemService(Context.LOCATION_SERVICE) as LocationManager

val Context.layoutInflater: LayoutInflater
    get() = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

/**
 * Builds a new SuggestionManagerCompat from this Context on every read, and no instance is kept.
 */
val Context.suggestionManager: SuggestionManagerCompat
    get() = SuggestionManagerCompat(this)

/**
 * Sets the binding's root as the activity content and returns the same binding, so inflating and
 * assigning fit in one expression.
 */
fun <T : ViewBinding> Activity.bindContent(binding: T): T {
    setContentView(binding.root)
    return binding
}

fun Context.isGranted(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(
        this, permission
    ) == PackageManager.PERMISSION_GRANTED
}

fun Context.isPermissionGranted(permission: String): Boolean = isGranted(permission)

fun Activity.shouldShowRationale(permission: String): Boolean =
    ActivityCompat.shouldShowRequestPermissionRationale(this, permission)

/**
 * Stores each pair by the value's runtime type, checked top to bottom, so a String or Int is
 * stored by its own put call before the Serializable branch is reached. Returns the same Bundle
 * for chaining.
 */
fun Bundle.puts(vararg pairs: Pair<String, Any?>): Bundle {
    pairs.forEach { pair ->
        val key = pair.first
        when (val value = pair.second) {
            // A null value is stored as a null String under its key.
            null -> putString(key, value as String?)
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is Double -> putDouble(key, value)
            is Boolean -> putBoolean(key, value)
            is Serializable -> putSerializable(key, value)
            else -> throw IllegalArgumentException("${value.javaClass} not supported")
        }
    }
    return this
}

/**
 * Each collector gets its own receiver, which stays registered only while that collector is
 * active.
 */
fun Context.systemBroadcastFlow(
    intentFilter: IntentFilter
): Flow<Intent> =
    callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // trySend does not suspend inside onReceive, and if the channel buffer is full the
                // intent is dropped.
                trySend(intent)
            }
        }
        registerSystemReceiver(receiver, intentFilter)
        // Keeps the flow open until the collector cancels, then unregisters. callbackFlow throws
        // if the block ends without awaitClose.
        awaitClose { unregisterReceiver(receiver) }
    }

fun Context.registerSystemReceiver(
    receiver: BroadcastReceiver,
    intentFilter: IntentFilter
) {
    registerReceiver(receiver, intentFilter)
}

fun Context.registerNotExportedReceiver(
    receiver: BroadcastReceiver,
    intentFilter: IntentFilter
) {
    // The RECEIVER_NOT_EXPORTED flag only exists from API 33, so older devices use the overload
    // without flags.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
    } else {
        registerReceiver(receiver, intentFilter)
    }
}

/**
 * True for actions beginning with "android.", such as "android.intent.action.SCREEN_ON", and false
 * for any other prefix.
 */
private fun String.isSystemBroadcastAction(): Boolean {
    return startsWith("android.")
}
