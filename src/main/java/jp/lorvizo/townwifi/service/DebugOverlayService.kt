package jp.lorvizo.townwifi.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

class DebugOverlayService : Service() {
    override fun onBind(intent: Intent?): IBinder? {
        // Returning null refuses binding, so this service can only be started.
        return null
    }

    /** The debug overlay; the trackers hand it their events through a DebugHandler. */
    class DebugOverlay {
        interface DebugHandler
    }
}
