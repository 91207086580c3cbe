/*
 * Watches Wi-Fi radio and connection state and reports changes to a WifiStateListener. newInstance
 * picks a NetworkCallback-based implementation on API 21 and later, and a broadcast-only one below
 * that. Both share the base class's enable/disable receiver and its background HandlerThread.
 * start reports the current state once and then registers for changes, and stop undoes this;
 * subclasses call super.start first and super.stop last.
 */
package jp.lorvizo.townwifi.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import androidx.annotation.RequiresApi
import jp.lorvizo.townwifi.extensions.connectivityManager
import jp.lorvizo.townwifi.extensions.wifiManager
import jp.lorvizo.townwifi.extensions.getNetwork
import jp.lorvizo.townwifi.extensions.wifiNetwork
import jp.lorvizo.townwifi.extensions.getWifiNetworkInfo
import jp.lorvizo.townwifi.extensions.isAvailable

abstract class WifiStateObserver(protected val context: Context) {
  companion object {
    fun newInstance(context: Context): WifiStateObserver =
        if (Build.VERSION.SDK_INT >= 21) WifiStateObserverImpl(context)
        else PreLollipopWifiStateObserverImpl(context)
  }

  /**
   * Set automatically when the Context implements WifiStateListener; events that arrive while it
   * is null are dropped.
   */
  var listener: WifiStateListener? = null

  open val fallbackObserver: WifiStateObserver? = null

  /**
   * A Thread cannot be started twice, so each instance supports only one start/stop cycle.
   */
  private val handlerThread: HandlerThread by lazy { HandlerThread("WifiStateObserverThread") }

  /**
   * The looper exists only after handlerThread has started, so nothing may touch this before start
   * calls handlerThread.start().
   */
  protected val handler by lazy { Handler(handlerThread.looper) }

  init {
    if (context is WifiStateListener) {
      listener = context
    }
  }

  private val availabilityReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      // -1 is the default for a missing extra; that value and the enabling, disabling and unknown
      // states produce no callback.
      when (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1)) {
        WifiManager.WIFI_STATE_ENABLED -> listener?.onWifiEnabled()
        WifiManager.WIFI_STATE_DISABLED -> listener?.onWifiDisabled()
      }
    }
  }

  open fun start() {
    handlerThread.start()

    // Passing handler makes onReceive run on the background thread.
    context.registerReceiver(availabilityReceiver, IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION), null, handler)
  }

  open fun stop() {
    context.unregisterReceiver(availabilityReceiver)

    handlerThread.quit()
  }

  @RequiresApi(21)
  private class WifiStateObserverImpl(context: Context) : WifiStateObserver(context) {
    /**
     * The getter builds a new observer on every access, so a caller that needs one instance must
     * keep the result.
     */
    override val fallbackObserver: PreLollipopWifiStateObserverImpl
        get() = PreLollipopWifiStateObserverImpl(context)

    private val callback = object : ConnectivityManager.NetworkCallback() {
      // Attaches the platform Network to a fresh WifiNetwork before reporting it; if WifiManager
      // has no current network, nothing is reported.
      override fun onAvailable(network: Network) {
        super.onAvailable(network)
        Log.v("WifiStateObserver", "receive - onAvailable")
        context.wifiManager.getNetwork()?.let {
          it.network = network
          listener?.onWifiConnected(it)
        }
      }

      override fun onLost(network: Network) {
        super.onLost(network)
        Log.v("WifiStateObserver", "receive - onLost")
        listener?.onWifiDisconnected()
      }
    }

    private val receiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) {
        // In this implementation only the network callback reports onWifiConnected, so any
        // broadcast that finds a current network yields onWifiConnecting.
        context.wifiManager.getNetwork().let {
          Log.v("WifiStateObserver", "receive - $it")
          if (it != null) {
            listener?.onWifiConnecting(it)
          } else {
            listener?.onWifiDisassociated()
          }
        }
      }
    }

    override fun start() {
      super.start()

      val manager = context.connectivityManager

      // Initial state
      val wifiEnabled = context.wifiManager.isWifiEnabled
      val wifiNetwork = context.wifiManager.getNetwork()
      val androidNetwork = manager.wifiNetwork
      wifiNetwork?.network = androidNetwork
      // Connected requires a WifiManager network, a Wi-Fi Network from ConnectivityManager and
      // that Network being available. For example, being associated while no Network is available
      // gives false.
      val connected = wifiNetwork != null && androidNetwork != null && manager.isAvailable(androidNetwork)
      // The initial state is sent before any registration, so the listener sees it before any
      // change event.
      listener?.onWifiStateInitialized(wifiEnabled, wifiNetwork, connected)

      manager.registerNetworkCallback(
          NetworkRequest.Builder()
              .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
              .build(),
          callback
      )
      context.registerReceiver(receiver, IntentFilter().apply {
        addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
      }, null, handler)
    }

    override fun stop() {
      context.connectivityManager.unregisterNetworkCallback(callback)
      context.unregisterReceiver(receiver)

      super.stop()
    }
  }

  @Suppress("DEPRECATION")
  private class PreLollipopWifiStateObserverImpl(context: Context) : WifiStateObserver(context) {
    private val receiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) {
        val wifi = context.wifiManager.getNetwork()
        val networkInfo = context.connectivityManager.getWifiNetworkInfo()
        // Branch order matters: a missing WifiNetwork reports disconnected even when networkInfo
        // exists, and a missing networkInfo reports nothing.
        when {
          wifi == null -> listener?.onWifiDisconnected()
          networkInfo == null -> {
          }
          networkInfo.isConnected -> listener?.onWifiConnected(wifi)
          else -> listener?.onWifiConnecting(wifi)
        }
      }
    }

    override fun start() {
      super.start()

      val wifiEnabled = context.wifiManager.isWifiEnabled
      val wifiNetwork = context.wifiManager.getNetwork()
      // Connected means the active network is of Wi-Fi type, and no active network gives false.
      val connected = context.connectivityManager.activeNetworkInfo?.let {
        it.type == ConnectivityManager.TYPE_WIFI
      } ?: false
      listener?.onWifiStateInitialized(wifiEnabled, wifiNetwork, connected)

      context.registerReceiver(receiver, IntentFilter().apply {
        addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
      }, null, handler)
    }

    override fun stop() {
      context.unregisterReceiver(receiver)

      super.stop()
    }
  }
}
