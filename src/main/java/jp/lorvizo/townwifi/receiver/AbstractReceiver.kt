/*
 * Base class for broadcast receivers that register on up to three paths: system broadcasts,
 * not-exported app broadcasts and in-process LocalBroadcastManager broadcasts. A subclass picks
 * its paths by overriding the matching filters. A filter with no actions is skipped both when
 * registering and when unregistering, so overriding only the needed filters is enough.
 */
package jp.lorvizo.townwifi.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import jp.lorvizo.townwifi.extensions.registerNotExportedReceiver
import jp.lorvizo.townwifi.extensions.registerSystemReceiver

abstract class AbstractReceiver : BroadcastReceiver() {
    /**
     * The default getter builds a new empty filter on each read; the subclasses here override it
     * with stored values instead.
     */
    open val systemIntentFilter: IntentFilter
        get() = IntentFilter()
    open val intentFilter: IntentFilter
        get() = IntentFilter()
    open val localIntentFilter: IntentFilter
        get() = IntentFilter()

    fun registerTo(context: Context) {
        systemIntentFilter.takeIf { it.countActions() > 0 }?.also {
            context.registerSystemReceiver(this, it)
        }
        intentFilter.takeIf { it.countActions() > 0 }?.also {
            context.registerNotExportedReceiver(this, it)
        }
        localIntentFilter.takeIf { it.countActions() > 0 }?.also {
            LocalBroadcastManager.getInstance(context).registerReceiver(this, it)
        }
    }

    /**
     * The platform keys registrations by receiver object, so one unregisterReceiver call covers
     * both the system and the not-exported registrations. Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that isn't registered, so this must follow
     * registerTo on the same context.
     */
    fun unregisterFrom(context: Context) {
        if (localIntentFilter.countActions() > 0) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
        }
        if (systemIntentFilter.countActions() > 0 || intentFilter.countActions() > 0) {
            context.unregisterReceiver(this)
        }
    }
}
