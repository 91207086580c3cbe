/*
 * Describes one app notification as plain data and turns it into an Android Notification. Callers
 * start from Builder, usually through the companion's preset builders, and set fields whose unset
 * values fall back to defaults. build() checks the priority, picks a big-text style when none was
 * chosen and a message exists, and copies the collected actions into a NotificationParam.
 * create(context) then resolves the text, icons, pending intents, actions and style against a
 * Context and returns a built NotificationCompat notification.
 */
package jp.lorvizo.townwifi.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import java.util.Date
import java.util.UUID
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.domain.manager.PendingIntentSource
import jp.lorvizo.townwifi.domain.manager.PendingIntentType
import jp.lorvizo.townwifi.model.NotificationName
import jp.lorvizo.townwifi.ui.resource.AString

/**
 * Immutable snapshot that Builder produces; intent types and style may be null here, and null
 * values are passed to the compat builder unchanged.
 */
data class NotificationParam(
        val uuid: UUID,
        val notificationId: NotificationId,
        val channelId: NotificationChannelId,
        val name: NotificationName?,
        @DrawableRes val smallIconResId: Int,
        val largeIcon: NotificationIcon?,
        val title: AString?,
        val message: AString?,
        val progress: Boolean,
        val contentIntentType: PendingIntentType?,
        val deleteIntentType: PendingIntentType?,
        val autoCancel: Boolean,
        val actions: Iterable<NotificationAction>,
        val onNotified: ((NotificationManager) -> Unit)?,
        val priority: Int,
        val visibility: Int,
        val showWhen: Boolean,
        val style: NotificationStyle?,
        val vibrate: List<Long>?
) {
    companion object {
        /**
         * Only the timestamp is hidden; the channel stays DEFAULT and the priority LOW, as in
         * Builder.
         */
        fun foregroundServiceBuilder(): Builder = Builder(NotificationId.FOREGROUND_SERVICE)
                .showWhen(false)

        /**
         * Auto-cancel makes tapping the notification dismiss it, and the HIGH priority passes
         * validatePriority.
         */
        fun pointNotificationBuilder(): Builder = Builder(NotificationId.POINT)
                .channelId(NotificationChannelId.POINT)
                .priority(Notification.PRIORITY_HIGH)
                .autoCancel(true)

        /**
         * With shown false, setProgress is never called, so no bar appears; with true, max 0 and
         * progress 0 plus the indeterminate flag give a bar that keeps animating.
         */
        private fun NotificationCompat.Builder.setIndeterminateProgress(shown: Boolean): NotificationCompat.Builder =
                this.apply {
                    if (shown) {
                        setProgress(0, 0, true)
                    }
                }

        /**
         * Actions are added in the order the iterable yields them, which is the order they were
         * added on Builder.
         */
        private fun NotificationCompat.Builder.addActions(actions: Iterable<NotificationCompat.Action>): NotificationCompat.Builder =
                this.apply {
                    actions.forEach { action ->
                        addAction(action)
                    }
                }
    }

    /**
     * The "when" time is taken at each call, not at build time, so two calls give different
     * timestamps. The message fills both the ticker and the content text, and each action and the
     * style receive this param so they can read its fields.
     */
    fun create(context: Context): Notification {
        return NotificationCompat.Builder(context, channelId.value)
                .setWhen(Date().time)
                .setShowWhen(showWhen)
                .setSmallIcon(smallIconResId)
                .setLargeIcon(largeIcon?.getBitmap(context))
                .setTicker(message?.getString(context))
                .setContentTitle(title?.getString(context))
                .setContentText(message?.getString(context))
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setIndeterminateProgress(progress)
                .setContentIntent(contentIntentType?.createContentIntent(context))
                .setDeleteIntent(deleteIntentType?.createDeleteIntent(context))
                .setAutoCancel(autoCancel)
                .addActions(actions.map { action ->
                    action.getAction(context, this)
                })
                .setPriority(priority)
                .setVisibility(visibility)
                .setStyle(style?.getStyle(context, this))
                .setVibrate(vibrate?.toLongArray())
                .build()
    }

    /**
     * Without a name the source is null; with one it bundles the uuid, name, notification id and
     * channel id.
     */
    private fun PendingIntentType.createContentIntent(context: Context): PendingIntent =
            create(context, name?.let {
                PendingIntentSource.NotificationContent(uuid, it, notificationId, channelId)
            })

    /**
     * Same source rule as the content intent, but it builds the delete variant, which is used when
     * the user dismisses the notification.
     */
    private fun PendingIntentType.createDeleteIntent(context: Context): PendingIntent =
            create(context, name?.let {
                PendingIntentSource.NotificationDelete(uuid, it, notificationId, channelId)
            })

    /**
     * Mutable collector; every setter returns the same builder so calls chain, and nothing is
     * checked until build().
     */
    class Builder(private val notificationId: NotificationId) {
        companion object {
            @DrawableRes
            private fun getDefaultSmallIcon(): Int = R.drawable.ic_notification_logo
        }

        // Fixed when the builder is created, so repeated build() calls on one builder yield params
        // with the same uuid.
        private val uuid = UUID.randomUUID()
        private var channelId: NotificationChannelId = NotificationChannelId.DEFAULT
        private var name: NotificationName? = null
        @DrawableRes
        private var smallIconResId: Int = getDefaultSmallIcon()
        private var largeIcon: NotificationIcon? = null
        private var title: AString? = null
        private var message: AString? = null
        private var progress: Boolean = false
        // Both intent types default to the tracking broadcast, so params made by this builder
        // never hold a null intent type.
        private var contentIntentType: PendingIntentType = PendingIntentType.Broadcast.NotificationTracking
        private var deleteIntentType: PendingIntentType = PendingIntentType.Broadcast.NotificationTracking
        private var autoCancel: Boolean = false
        // Accumulates across action() and actions() calls; build() copies it.
        private val actions: ArrayList<NotificationAction> = ArrayList()
        private var onNotified: ((NotificationManager) -> Unit)? = null
        private var priority: Int = Notification.PRIORITY_LOW
        // SECRET by default hides the notification on a secure lock screen unless a caller changes
        // it.
        private var visibility: Int = Notification.VISIBILITY_SECRET
        private var showWhen = true
        private var style: NotificationStyle? = null
        private var vibrate: List<Long>? = null

        fun channelId(channelId: NotificationChannelId): Builder = this.apply {
            this.channelId = channelId
        }

        fun name(name: NotificationName): Builder = this.apply {
            this.name = name
        }

        fun smallIcon(@DrawableRes iconResId: Int): Builder = this.apply {
            this.smallIconResId = iconResId
        }

        fun largeIcon(value: NotificationIcon?): Builder = this.apply {
            this.largeIcon = value
        }

        // Wraps the resource id; the nullable overloads below clear the large icon when given
        // null.
        fun largeIcon(@DrawableRes iconResId: Int): Builder = largeIcon(NotificationIcon.Resource(iconResId))

        fun largeIcon(bytes: ByteArray?): Builder =
                largeIcon(bytes?.let { NotificationIcon.Bytes(it) })

        fun largeIcon(imageUrl: String?): Builder =
                largeIcon(imageUrl?.let { NotificationIcon.ImageUrl(it) })

        fun title(value: AString?): Builder = this.apply {
            this.title = value
        }

        fun title(@StringRes stringResId: Int, vararg args: Any): Builder =
                title(AString.Resource(stringResId, *args))

        // A null text clears any title set earlier instead of keeping it.
        fun title(text: String?): Builder = title(text?.let { AString.Text(text) })

        fun message(value: AString?): Builder = this.apply {
            this.message = value
        }

        fun message(@StringRes stringResId: Int, vararg args: Any): Builder =
                message(AString.Resource(stringResId, *args))

        fun message(text: String?): Builder = message(text?.let { AString.Text(text) })

        fun progress(isShown: Boolean): Builder = this.apply {
            this.progress = isShown
        }

        fun contentIntent(type: PendingIntentType): Builder = this.apply {
            this.contentIntentType = type
        }

        fun deleteIntent(type: PendingIntentType): Builder = this.apply {
            this.deleteIntentType = type
        }

        fun autoCancel(isAutoCancel: Boolean): Builder = this.apply {
            this.autoCancel = isAutoCancel
        }

        // Null is ignored, so callers can pass an optional action without checking.
        fun action(action: NotificationAction?): Builder = this.apply {
            if (action != null) {
                actions.add(action)
            }
        }

        // Nulls are dropped and the remaining actions keep their argument order, appended after
        // earlier ones.
        fun actions(vararg action: NotificationAction?): Builder = this.apply {
            this.actions.addAll(action.filterNotNull())
        }

        fun onNotified(f: (NotificationManager) -> Unit): Builder = this.apply {
            this.onNotified = f
        }

        fun priority(value: Int): Builder = this.apply {
            this.priority = value
        }

        fun showWhen(value: Boolean): Builder = this.apply {
            this.showWhen = value
        }

        fun visibility(value: Int): Builder = this.apply {
            this.visibility = value
        }

        // Depends on call order: called before message() it does nothing, since message is still
        // null.
        fun bigText(): Builder = this.apply {
            if (message != null) {
                this.style = NotificationStyle.BigTextStyle
            }
        }

        fun vibrate(value: List<Long>): Builder = this.apply {
            this.vibrate = value
        }

        // Throws IllegalArgumentException for an unsupported priority before anything else
        // happens.
        fun build(): NotificationParam {
            validatePriority()

            // An explicit style wins; otherwise a notification with a message gets BigTextStyle
            // and one without stays unstyled. This also writes the style into the builder.
            if (style == null) {
                bigText()
            }

            // The copy keeps later action() calls on this builder from changing an already built
            // param.
            val actions: Iterable<NotificationAction> = ArrayList(actions)
            return NotificationParam(
                    uuid,
                    notificationId,
                    channelId,
                    name,
                    smallIconResId,
                    largeIcon,
                    title,
                    message,
                    progress,
                    contentIntentType,
                    deleteIntentType,
                    autoCancel,
                    actions,
                    onNotified,
                    priority,
                    visibility,
                    showWhen,
                    style,
                    vibrate
            )
        }

        // Only the five legacy priority constants, -2 to 2, are accepted; for example priority(3)
        // passes the setter but makes build() throw.
        private fun validatePriority() {
            when (priority) {
                Notification.PRIORITY_MAX,
                Notification.PRIORITY_HIGH,
                Notification.PRIORITY_DEFAULT,
                Notification.PRIORITY_LOW,
                Notification.PRIORITY_MIN -> {
                    // OK
                }
                else -> throw IllegalArgumentException("Not supported notification priority: $priority")
            }
        }
    }
}
