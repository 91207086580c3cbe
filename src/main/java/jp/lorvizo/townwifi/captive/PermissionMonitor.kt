/*
 * Runs a location-permission check on its own background thread once at start and then every 24
 * hours. start launches the thread and posts a start message. Each start or check message calls
 * LocationPermissionManager.trackIfChangedInMonitor and queues the next check. stop removes
 * pending messages and then quits the thread's looper.
 */
package jp.lorvizo.townwifi.captive

import android.app.Service
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import jp.lorvizo.townwifi.manager.LocationPermissionManager

class PermissionMonitor(
  val service: Service
) {
  class MonitorHandler(
    val service: Service,
    looper: Looper
  ) : Handler(looper) {
    override fun handleMessage(msg: Message) {
      when (msg.what) {
        WHAT_START -> {
          handleStart()
        }
        WHAT_CHECK -> {
          handleCheck()
        }
        WHAT_STOP -> {
          handleStop()
        }
      }
    }

    fun start() {
      sendEmptyMessage(WHAT_START)
    }

    fun stop() {
      sendEmptyMessage(WHAT_STOP)
    }

    private fun handleStart() {
      checkRepeatedly()
    }

    private fun handleCheck() {
      checkRepeatedly()
    }

    /**
     * Removing the pending start and check messages ends the cycle, because each check reschedules
     * itself.
     */
    private fun handleStop() {
      removeMessages(WHAT_START)
      removeMessages(WHAT_CHECK)
    }

    private fun checkRepeatedly() {
      try {
        LocationPermissionManager.trackIfChangedInMonitor(service)
      } finally {
        // In finally, so a check that throws still schedules the next one.
        sendEmptyMessageDelayed(WHAT_CHECK, MONITOR_INTERVAL)
      }
    }
  }

  private val handlerThread by lazy { HandlerThread("PermissionMonitor") }

  private val monitorHandler by lazy {
    MonitorHandler(
      service,
      handlerThread.looper
    )
  }

  fun start() {
    // The thread must be started before the lazy handler reads its looper, because getLooper
    // returns null for a thread that has not started.
    handlerThread.start()
    monitorHandler.start()
  }

  fun stop() {
    monitorHandler.stop()
    handlerThread.quit()
  }

  companion object {
    private const val WHAT_START = 1

    private const val WHAT_CHECK = 2

    private const val WHAT_STOP = 3

    /**
     * 86,400,000 ms is 24 hours.
     */
    private const val MONITOR_INTERVAL = 86400000L
  }
}
