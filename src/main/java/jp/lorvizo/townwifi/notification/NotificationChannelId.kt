/*
 * Declares the app's notification channels and registers them with NotificationManager. Each
 * constant builds its own NotificationChannelParam, and create adds the channel only when the
 * system has none with that id, first deleting any channel the constant names as exclusive.
 */
package jp.lorvizo.townwifi.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import jp.lorvizo.townwifi.R
import timber.log.Timber

enum class NotificationChannelId(val value: String) {
    DEFAULT("default") {
        override fun buildChannelParam(): NotificationChannelParam {
            return NotificationChannelParam.Builder(
                this,
                R.string.notification_channel_name
            )
                .importance(NotificationManager.IMPORTANCE_DEFAULT)
                .lockscreenVisibility(Notification.VISIBILITY_PUBLIC)
                .build()
        }
    },
    IMPORTANT("important") {
        override fun buildChannelParam(): NotificationChannelParam {
            return NotificationChannelParam.Builder(
                this,
                R.string.notification_channel_name_important
            )
                .importance(NotificationManager.IMPORTANCE_HIGH)
                .lockscreenVisibility(Notification.VISIBILITY_PUBLIC)
                .build()
        }
    },
    /**
     * Its id differs from its exclusiveChannelId, so creating this channel removes the channel
     * registered under point.
     */
    POINT("point_with_badge") {
        override val exclusiveChannelId: String
            get() = "point"

        override fun buildChannelParam(): NotificationChannelParam {
            return NotificationChannelParam.Builder(
                NotificationChannelId.POINT,
                R.string.notification_channel_name_point
            )
                .importance(NotificationManager.IMPORTANCE_HIGH)
                .lockscreenVisibility(Notification.VISIBILITY_PUBLIC)
                .showBadge(true)
                .build()
        }
    };

    /**
     * @return 新規作成時は true、既存の場合は false
     */
    fun create(context: Context): Boolean {
        val manager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val param = buildChannelParam()

        // 通知チャンネルがない場合のみ作成
        if (manager.getNotificationChannel(param.id.value) == null) {
            // The exclusive channel is deleted only on first creation; a later call that finds the
            // channel already present changes nothing and returns false.
            val exclusiveChannelId = param.id.exclusiveChannelId
            if (exclusiveChannelId != null) {
                Timber.d("delete channel - $exclusiveChannelId")
                manager.deleteNotificationChannel(exclusiveChannelId)
            }

            Timber.d("create channel - ${param.id.value}")
            manager.createNotificationChannel(param.create(context))
            return true
        }

        return false
    }

    /**
     * Each constant supplies its own channel settings; create calls this on every call, even when
     * the channel already exists.
     */
    abstract fun buildChannelParam(): NotificationChannelParam

    /**
     * Protected and null by default; only POINT overrides it, with point.
     */
    protected open val exclusiveChannelId: String?
        get() = null
}
