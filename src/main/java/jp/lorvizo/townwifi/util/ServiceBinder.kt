/*
 * Binds and unbinds Android services for one Context, keeping one Holder per ComponentName in
 * holders so that a component is bound through a single, reused ServiceConnection. bind adds the
 * entry before calling bindService and drops it if binding fails. unbind and clear call
 * unbindService only for entries still held, then remove them. The reified overloads turn a
 * Service type into the same class-based calls.
 */
package jp.lorvizo.townwifi.util

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import kotlin.reflect.KClass

import timber.log.Timber

class ServiceBinder(
    private val context: Context
) {

    private val holders = mutableMapOf<ComponentName, Holder>()

    inline fun <reified T : Service> bind(flags: Int = Context.BIND_AUTO_CREATE) =
        bind(T::class, flags)

    inline fun <reified T : Service> unbind() = unbind(T::class)

    /**
     * Intent(context, clazz.java) carries the ComponentName that unbind rebuilds from the same
     * class, so both look up the same entry.
     */
    fun bind(clazz: KClass<out Service>, flags: Int = Context.BIND_AUTO_CREATE) =
        bind(Intent(context, clazz.java), flags)

    fun bind(intent: Intent, flags: Int = Context.BIND_AUTO_CREATE) {
        // Only explicit intents are handled, because the component is the map key; an intent
        // without one returns without binding.
        val component = intent.component ?: return
        val holder = holders[component] ?: Holder().also { holders[component] = it }
        val connection = holder.connection

        Timber.d("bind service - $intent")
        if (!context.bindService(intent, connection, flags)) {
            Timber.w("fail binding service - $intent")
            holders.remove(component)
        }
    }

    fun unbind(clazz: KClass<out Service>) {
        holders.remove(ComponentName(context, clazz.java))?.connection?.let { connection ->
            context.unbindService(connection)
        }
    }

    fun clear() {
        holders.forEach { (_, holder) ->
            context.unbindService(holder.connection)
        }
        holders.clear()
    }

    inline fun <reified T : Service> toggle(isEnabled: Boolean, flags: Int = Context.BIND_AUTO_CREATE) {
        if (isEnabled) {
            bind<T>(flags)
        } else {
            unbind<T>()
        }
    }

    private class Holder {
        var binder: IBinder? = null
        val connection = Connection()

        inner class Connection : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                binder = service
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                binder = null
            }
        }
    }
}
