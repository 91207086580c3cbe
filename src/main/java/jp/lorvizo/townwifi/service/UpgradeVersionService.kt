/*
 * Compares the installed app version against the minimum version in the stored server settings and
 * reacts in one of three ways. If the app is older and an upgrade is required, it starts this
 * service in the foreground so the upgrade notification stays pinned. If the app is older but no
 * upgrade is required, it posts a plain notification once for each minimum version. If the app is
 * current, it stops the service. Both the pinned and the plain notifications are built by
 * createNotificationParam and share one notification id.
 */
package jp.lorvizo.townwifi.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder

import jp.lorvizo.townwifi.manager.NotificationManager
import jp.lorvizo.townwifi.manager.PendingIntentType
import jp.lorvizo.townwifi.model.ServerSettings
import jp.lorvizo.townwifi.util.Prefs
import jp.lorvizo.townwifi.util.Version

class UpgradeVersionService : Service() {
    companion object {
        /**
         * Does nothing when no server settings have been stored yet.
         */
        fun notifyIfNeeded(context: Context) {
            val settings = Prefs.serverSettings.get()
            if (settings != null) {
                // The app's own version is read from the installed package at runtime, and is compared
                // against settings.minVersion.
                val installedName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
                // If the package reports no versionName, a fixed fallback string is compared
                // instead.
                val current = Version(installedName ?: "5.2.1")
                val min = Version(settings.minVersion)
                if (current < min) {
                    if (settings.upgradeRequired) {
                        timber.log.Timber.i("upgrade required - current=${current}, min=${min}")
                        start(context, settings)
                    } else {
                        // Remembering the notified minVersion after posting means the same minimum
                        // is announced only once; any different minVersion value triggers a new
                        // notification.
                        if (settings.minVersion != Prefs.upgradeNotifiedVersion.get()) {
                            timber.log.Timber.i("upgrade requested - current=${current}, min=${min}")
                            NotificationManager(context).notify(createNotificationParam(settings))
                            Prefs.upgradeNotifiedVersion.put(settings.minVersion)
                        } else {
                            timber.log.Timber.d("upgrade requested but already notified - current=${current}, min=${min}")
                        }
                    }
                } else {
                    // Once the app meets the minimum, any foreground upgrade service started
                    // earlier is stopped.
                    context.stopService(Intent(context, UpgradeVersionService::class.java))
                }
            }
        }

        private fun start(context: Context, settings: ServerSettings) {
            val intent = Intent(context, UpgradeVersionService::class.java).putExtra(EXTRA_SETTINGS, settings)
            // From API 26, a background start must use startForegroundService, and the service
            // must then call startForeground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        private fun createNotificationParam(settings: ServerSettings): NotificationManager.NotificationParam {
            return NotificationManager.NotificationParam.Builder(NotificationManager.Category.UPGRADE_VERSION.notificationId)
                    .title(settings.upgradeVersionTitle)
                    .message(settings.upgradeVersionMessage)
                    .contentIntent(PendingIntentType.Activity.PlayStore.self)
                    .build()
        }

        private const val EXTRA_SETTINGS = "settings"
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The settings travel as a Parcelable extra set by start; startForeground is called only
        // when that extra is present.
        val settings = intent?.getParcelableExtra<ServerSettings>(EXTRA_SETTINGS)
        if (settings != null) {
            val param = createNotificationParam(settings)
            val notification = NotificationManager(this).createNotification(param)
            startForeground(param.notificationId, notification)
        }

        return super.onStartCommand(intent, flags, startId)
    }
}
