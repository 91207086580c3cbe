/*
 * Describes a notification channel and turns it into an Android NotificationChannel. Builder
 * collects the settings over defaults, validates importance and lock-screen visibility in build,
 * and yields the immutable param. create then resolves the AString labels against a Context and
 * applies the settings.
 */
package jp.lorvizo.townwifi.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import jp.lorvizo.townwifi.ui.resource.AString

data class NotificationChannelParam(
    /** A unique identifier of the channel */
    val id: NotificationChannelId,
    /** A user visible name of the channel. */
    val name: AString,
    /** The user visible description of the channel. */
    val description: AString?,
    val importance: Int,
    val lockscreenVisibility: Int,
    val vibration: Boolean,
    val showBadge: Boolean
) {

    fun create(context: Context): NotificationChannel {
        return NotificationChannel(id.value, name.getString(context), importance).apply {
            description = this@NotificationChannelParam.description?.getString(context)
            lockscreenVisibility = this@NotificationChannelParam.lockscreenVisibility
            // Sound is always cleared and vibration always enabled; when vibration is false,
            // silence comes from the pattern set below, not from disabling vibration.
            setSound(null, null)
            enableVibration(true)
            if (!vibration) {
                // A one-entry pattern is only an initial delay of 0 ms with no vibrate segment
                // after it.
                vibrationPattern = longArrayOf(0)
            }
            setShowBadge(showBadge)
        }
    }

    /**
     * The name may be given as an AString, a plain String or a string resource id; the secondary
     * constructors wrap the latter two.
     */
    class Builder(val id: NotificationChannelId, val name: AString) {
        constructor(id: NotificationChannelId, name: String) : this(
            id,
            AString.Text(name)
        )

        constructor(id: NotificationChannelId, nameResId: Int) : this(
            id,
            AString.Resource(nameResId)
        )

        /**
         * Unset fields default to no description, default importance, private lock-screen
         * visibility, no vibration and no badge.
         */
        private var description: AString? = null
        private var importance = NotificationManager.IMPORTANCE_DEFAULT
        private var lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        private var vibration = false
        private var showBadge = false

        fun description(value: String) = apply {
            description = AString.Text(value)
        }

        fun description(value: Int) = apply {
            description = AString.Resource(value)
        }

        fun importance(value: Int) = apply {
            importance = value
        }

        fun lockscreenVisibility(value: Int) = apply {
            lockscreenVisibility = value
        }

        fun vibration(value: Boolean) = apply {
            vibration = value
        }

        fun showBadge(value: Boolean) = apply {
            showBadge = value
        }

        /**
         * Accepts only NONE through HIGH; any other value, such as IMPORTANCE_MAX or
         * IMPORTANCE_UNSPECIFIED, makes build throw.
         */
        private fun validateImportance () {
            if (!arrayOf(NotificationManager.IMPORTANCE_NONE,
                    NotificationManager.IMPORTANCE_MIN,
                    NotificationManager.IMPORTANCE_LOW,
                    NotificationManager.IMPORTANCE_DEFAULT,
                    NotificationManager.IMPORTANCE_HIGH).contains(importance)) {
                throw IllegalArgumentException("Not supported notification channel importance: $importance")
            }
        }
        private fun validateLockscreenVisibility () {
            if (!arrayOf(Notification.VISIBILITY_SECRET,
                    Notification.VISIBILITY_PRIVATE,
                    Notification.VISIBILITY_PUBLIC).contains(lockscreenVisibility)) {
                throw IllegalArgumentException("Not supported notification channel lockscreen visibility: $lockscreenVisibility")
            }
        }

        /**
         * Validation runs here, not in the setters, so an invalid importance or visibility fails
         * only when build is called.
         */
        fun build(): NotificationChannelParam {
            validateImportance()
            validateLockscreenVisibility()

            return NotificationChannelParam(
                id,
                name,
                description,
                importance,
                lockscreenVisibility,
                vibration,
                showBadge
            )
        }
    }
}
