/*
 * Builds and posts the app's status-bar notifications, either from a NotificationParam description
 * or through short helpers keyed by Category, and sets up the notification channels. Callers
 * describe a notification with builders over small sealed wrappers (AString, AIcon, AAction,
 * AStyle, PendingIntentType), and these become platform strings, bitmaps, actions and intents only
 * when createNotification runs against the Context. The public notify walks a chain of params
 * linked by extraNotificationParam and posts each one under its own id. The private category path
 * instead cancels every notification in the category's group before posting, so only one of a
 * group stays visible. On Android O and later the channels must exist (recreateChannels) before
 * anything is posted, and channel and permission state can be checked afterwards.
 */
package jp.lorvizo.townwifi.manager

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.RemoteViews

import androidx.annotation.AnyThread
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.MainThread
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.annotation.WorkerThread
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import io.reactivex.Single

import java.net.URL
import java.util.Date

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.activity.AuthAssistActivity
import jp.lorvizo.townwifi.activity.LauncherActivity
import jp.lorvizo.townwifi.activity.SavingTrafficDetailActivity
import jp.lorvizo.townwifi.extensions.gigabytes
import jp.lorvizo.townwifi.extensions.safeMessage
import jp.lorvizo.townwifi.extensions.getSingleOrNull
import jp.lorvizo.townwifi.model.Campaign
import jp.lorvizo.townwifi.model.CampaignTracking
import jp.lorvizo.townwifi.util.FirebaseHelper

import timber.log.Timber

/**
 * A campaign without a history id yields no tracking, and every campaign path below then skips
 * tracking. Otherwise the id is converted with toInt() and passed along with the campaign's ssid
 * and wifiId.
 */
private fun Campaign.createTracking(): CampaignTracking? = historyId?.let {
    CampaignTracking(it.toInt(), ssid, wifiId)
}

/**
 * The only state held is the compat manager for this Context, and the ids come from Category or
 * the params. Two instances therefore post to, and replace, the same system notifications.
 */
class NotificationManager(val context: Context) {

    private val managerCompat = NotificationManagerCompat.from(context)

    /**
     * Delegates to NotificationChannels.recreate, which deletes every channel the app has and then
     * creates the default and important channels again. That function is marked as requiring API
     * O.
     */
    fun recreateChannels() {
        NotificationChannels.recreate(context)
    }

    /**
     * よりカスタムに可能なNotificationのResource
     */
    class CustomContentParam(
            val message: AString,
            val isProcessing: Boolean,
            val actions: Iterable<CustomContentAction>
    ) {
        /**
         * Collects the message, the spinner flag and the actions for a custom content view. Each
         * action call appends, so calling the same one twice adds a second entry for the same view
         * id.
         */
        class Builder {
            private val message: AString
            private var isProcessing: Boolean = false
            private val actions = mutableListOf<CustomContentAction>()

            constructor(text: String) {
                message = AString.Text(text)
            }

            constructor(astring: AString) {
                message = astring
            }

            /**
             * The format args are stored with the resource id and applied only when the view is
             * built, through AString.Resource.
             */
            constructor(stringResId: Int, vararg args: Any) {
                message = AString.Resource(stringResId, *args)
            }

            fun isProcessing(value: Boolean): Builder {
                isProcessing = value
                return this
            }

            fun actions(vararg values: CustomContentAction): Builder {
                actions.addAll(values)
                return this
            }

            fun actionDisconnect(): Builder {
                actions.add(CustomContentAction.Disconnect)
                return this
            }

            fun actionReauth(): Builder {
                actions.add(CustomContentAction.ReAuth)
                return this
            }

            fun actionSearch(): Builder {
                actions.add(CustomContentAction.Search)
                return this
            }

            /**
             * Unlike the other actions, which are singletons, Settings carries a wifi id into a
             * WifiDetail activity intent.
             */
            fun actionSettings(wifiId: Int): Builder {
                actions.add(CustomContentAction.Settings(wifiId))
                return this
            }

            fun build(): CustomContentParam {
                return CustomContentParam(
                        message = message,
                        isProcessing = isProcessing,
                        actions = actions
                )
            }
        }
    }

    /**
     *  Notification content(contentView)に表示できるアクション
     *  IDや制限など実装依存のものを管理する
     */
    sealed class CustomContentAction(
            @IdRes val viewResId: Int,
            val pendingIntentType: PendingIntentType
    ) {
        /**
         * PendingIntentは直でつくってしまう
         * View自体はcreatePendingIntentよりも上で設定、追加、非表示を設定される
         */
        fun createPendingIntent(context: Context): PendingIntent {
            // The PendingIntentType decides whether the tap opens an activity or sends a
            // broadcast. createNotificationContent has already made the view visible before this
            // intent is attached.
            return pendingIntentType.create(context)
        }

        /**
         * Disconnect and ReAuth send broadcasts, while Search and Settings open activities, as set
         * by the types passed here.
         */
        object Disconnect : CustomContentAction(
                viewResId = R.id.action_disconnect,
                pendingIntentType = PendingIntentType.Broadcast.Disconnect
        )

        object ReAuth : CustomContentAction(
                viewResId = R.id.action_reauth,
                pendingIntentType = PendingIntentType.Broadcast.Reauthenticate
        )

        object Search : CustomContentAction(
                viewResId = R.id.action_search,
                pendingIntentType = PendingIntentType.Activity.NearWifiTabInMain
        )

        /**
         * This is a class rather than an object because each instance is bound to a different wifi
         * id.
         */
        class Settings(wifiId: Int) : CustomContentAction(
                viewResId = R.id.action_settings,
                pendingIntentType = PendingIntentType.Activity.WifiDetail(wifiId)
        )

        companion object {
            private val ID_ACTION_DISCONNECT = R.id.action_disconnect
            private val ID_ACTION_REAUTH = R.id.action_reauth
            private val ID_ACTION_SEARCH = R.id.action_search
            private val ID_ACTION_SETTINGS = R.id.action_settings
            /**
             * This list must contain every viewResId used by a subclass. createNotificationContent
             * hides exactly these ids before it shows the requested ones, so an action whose id is
             * missing here would keep whatever visibility the layout gives it.
             */
            val ALL_IDS = arrayOf(
                    ID_ACTION_DISCONNECT,
                    ID_ACTION_REAUTH,
                    ID_ACTION_SEARCH,
                    ID_ACTION_SETTINGS
            )
        }
    }

    /**
     * カスタムNotification contentを作成する
     */
    private fun createNotificationContent(param: CustomContentParam): RemoteViews {
        val ctx = context
        // The package name is fixed here and not read from the Context, so
        // R.layout.notification_content is looked up in that package.
        return RemoteViews("jp.lorvizo.townwifi", R.layout.notification_content).apply {
            // 一度全てのアクションを非表示にする
            CustomContentAction.ALL_IDS.forEach {
                // Hiding every action first makes the shown set exact. Without this step, actions
                // that are not in param would keep the layout's own visibility.
                setViewVisibility(it, View.GONE)
            }
            setTextViewText(
                    R.id.tv_message,
                    param.message.getString(ctx)
            )
            if (param.isProcessing) {
                setViewVisibility(R.id.progress, View.VISIBLE)
                // A max of 0 and a progress of 0 with indeterminate set to true gives a spinner
                // with no measured value.
                setProgressBar(R.id.progress, 0, 0, true)
            } else {
                setViewVisibility(R.id.progress, View.GONE)
            }
            // アクションの適用
            param.actions.forEach { action ->
                setViewVisibility(action.viewResId, View.VISIBLE)
                // Each listed action gets its own PendingIntent. An action listed twice simply has
                // the same view configured twice.
                setOnClickPendingIntent(action.viewResId, action.createPendingIntent(ctx))
            }
        }
    }

    /**
     * Immutable description of one notification. extraNotificationParam links another param that
     * notify posts right after this one, so one call can post a chain. priority and visibility are
     * raw platform ints that are passed through unchanged.
     */
    data class NotificationParam(
            val notificationId: Int,
            val channelId: String,
            @DrawableRes val smallIconResId: Int,
            val largeIcon: AIcon?,
            val title: AString?,
            val message: AString?,
            val progress: Boolean,
            val contentIntentType: PendingIntentType?,
            val deleteIntentType: PendingIntentType?,
            val autoCancel: Boolean,
            val actions: Iterable<AAction>,
            val onNotified: ((NotificationManager) -> Unit)?,
            val extraNotificationParam: NotificationParam?,

            val priority: Int,
            val visibility: Int,
            val style: AStyle?,
            val vibrate: LongArray?,
            val customContentParam: CustomContentParam?
    ) {
        /**
         * The defaults are the default channel, the usage icon, no title or message, no intents or
         * actions, no auto-cancel, and -1 for priority and visibility.
         */
        class Builder(private val notificationId: Int) {
            private var title: AString? = null
            private var message: AString? = null
            private var progress: Boolean = false
            private var channelId: String = NotificationChannels.CHANNEL_ID_DEFAULT
            /**
             * getDefaultSmallIcon is defined in the companion object, so it can be called while
             * this field is being initialised.
             */
            private var smallIconResId: Int = getDefaultSmallIcon()
            private var largeIcon: AIcon? = null
            private var contentIntentType: PendingIntentType? = null
            private var deleteIntentType: PendingIntentType? = null
            private var autoCancel: Boolean = false
            private val actions = mutableListOf<AAction>()
            private var onNotified: ((NotificationManager) -> Unit)? = null
            private var extraNotificationParam: NotificationParam? = null
            /**
             * -1 is the value of Notification.PRIORITY_LOW. An unset priority therefore passes
             * validatePriority, and the notification is built with low priority.
             */
            private var priority: Int = -1
            /**
             * This value is not validated. -1 is the value of
             * NotificationCompat.VISIBILITY_SECRET, and that is what setVisibility receives when
             * this setter is never called.
             */
            private var visibility: Int = -1
            private var style: AStyle? = null
            private var vibrate: LongArray? = null
            private var customContentParam: CustomContentParam? = null

            fun channelId(channelId: String): Builder{
                this.channelId = channelId
                return this
            }

            fun smallIcon(@DrawableRes iconResId: Int): Builder {
                this.smallIconResId = iconResId
                return this
            }

            fun largeIcon(@DrawableRes iconResId: Int): Builder {
                largeIcon = AIcon.Resource(iconResId)
                return this
            }

            /**
             * A null argument leaves any large icon set earlier in place instead of clearing it.
             * Across all three overloads, the last non-null call wins.
             */
            fun largeIcon(bytes: ByteArray?): Builder {
                if(bytes != null) {
                    largeIcon = AIcon.Bytes(bytes)
                }
                return this
            }

            fun largeIcon(imageUrl: String?): Builder {
                // Only the URL string is stored here. The image is downloaded later, when
                // createNotification asks the AIcon for its bitmap.
                if(imageUrl != null) {
                    largeIcon = AIcon.ImageUrl(imageUrl)
                }
                return this
            }

            fun title(@StringRes stringResId: Int, vararg args: Any): Builder {
                title = AString.Resource(stringResId, *args)
                return this
            }

            /**
             * A null text is ignored, so a title set earlier by either overload is kept.
             */
            fun title(text: String?): Builder {
                if (text != null) {
                    title = AString.Text(text)
                }
                return this
            }

            fun message(@StringRes stringResId: Int, vararg args: Any): Builder {
                message = AString.Resource(stringResId, *args)
                return this
            }

            /**
             * A null text is ignored, like in title(String?), so an earlier message survives.
             */
            fun message(text: String?): Builder {
                if (text != null) {
                    message = AString.Text(text)
                }
                return this
            }

            fun progress(isShown: Boolean): Builder {
                progress = isShown
                return this
            }

            fun contentIntent(type: PendingIntentType): Builder {
                contentIntentType = type
                return this
            }

            fun deleteIntent(type: PendingIntentType): Builder {
                deleteIntentType = type
                return this
            }

            fun autoCancel(isAutoCancel: Boolean): Builder {
                autoCancel = isAutoCancel
                return this
            }

            fun action(text: String, pendingIntentType: PendingIntentType): Builder {
                actions += AAction.TextAction(
                        text = AString.Text(text),
                        pendingIntentType = pendingIntentType
                )
                return this
            }

            /**
             * The resource is resolved without format args. Use action(AAction) with an
             * AString.Resource when the text needs arguments.
             */
            fun action(@StringRes textResId: Int, pendingIntentType: PendingIntentType): Builder {
                actions += AAction.TextAction(
                        text = AString.Resource(textResId),
                        pendingIntentType = pendingIntentType
                )
                return this
            }

            fun action(action: AAction): Builder {
                actions += action
                return this
            }

            /**
             * The varargs are appended in order after any actions already added.
             */
            fun actions(vararg action: AAction): Builder {
                actions += action
                return this
            }

            /**
             * The callback runs right after this param is posted and before its extra param is
             * posted. It receives this manager, so it can post or cancel more notifications.
             */
            fun onNotified(f: (NotificationManager) -> Unit): Builder {
                this.onNotified = f
                return this
            }

            /**
             * notifyRecursively posts the linked param right after this one and then follows that
             * param's own link, so chains of any length are posted in order.
             */
            fun extraNotificationParam(param: NotificationParam): Builder {
                this.extraNotificationParam = param
                return this
            }

            /**
             * 不正な値をセットするとエラーになる。セットしないと-1となる
             */
            fun priority(value: Int): Builder {
                // The value is checked only in build(). An unsupported value set here makes
                // build() throw IllegalArgumentException.
                this.priority = value
                return this
            }

            fun visibility(value: Int): Builder {
                this.visibility = value
                return this
            }

            /**
             * This has an effect only if a message is already set when it is called. Called before
             * message(...), it leaves style null, but build() calls it again.
             */
            fun bigText(): Builder {
                if(message != null){
                    style = AStyle.BigTextStyle()
                }
                return this
            }

            fun vibrate(value: LongArray): Builder {
                this.vibrate = value
                return this
            }

            fun customContent(value: CustomContentParam): Builder {
                this.customContentParam = value
                return this
            }

            /**
             * Validation comes first, so an unsupported priority throws before anything else is
             * built. For example, a builder with message("x") and no style ends with a
             * BigTextStyle, while a builder with no message keeps style null.
             */
            fun build(): NotificationParam {
                validatePriority()
                if(style == null) {
                    bigText()
                }
                // actions is copied with toList(), so adding to this builder after build() does
                // not change the returned param.
                return NotificationParam(
                        notificationId = notificationId,
                        channelId = channelId,
                        smallIconResId = smallIconResId,
                        largeIcon = largeIcon,
                        title = title,
                        message = message,
                        progress = progress,
                        contentIntentType = contentIntentType,
                        deleteIntentType = deleteIntentType,
                        autoCancel = autoCancel,
                        actions = actions.toList(),
                        onNotified = onNotified,
                        extraNotificationParam = extraNotificationParam,
                        priority = priority,
                        visibility = visibility,
                        style = style,
                        vibrate = vibrate,
                        customContentParam = customContentParam
                )
            }

            /**
             * Only the five Notification.PRIORITY_* constants, MIN through MAX, are accepted. For
             * example, 3 throws, while -1 passes because it equals PRIORITY_LOW.
             */
            private fun validatePriority() {
                if (priority !in listOf(
                                Notification.PRIORITY_MAX,
                                Notification.PRIORITY_HIGH,
                                Notification.PRIORITY_DEFAULT,
                                Notification.PRIORITY_LOW,
                                Notification.PRIORITY_MIN
                        )) {
                    throw IllegalArgumentException("Not supported notification priority: $priority")
                }
            }
        }

        companion object {

            /**
             * This presets only the notification id of Category.FOREGROUND_SERVICE (16). The
             * channel and every other field keep the builder defaults.
             */
            fun foregroundServiceBuilder() =
                    Builder(Category.FOREGROUND_SERVICE.notificationId)

            @DrawableRes
            fun getDefaultSmallIcon() = R.drawable.ic_notification_using
        }
    }

    sealed class AStyle {
        /**
         * The whole param is passed in, so a style can read any field when it is resolved.
         */
        abstract fun getStyle(context: Context, param: NotificationParam): NotificationCompat.Style?
        class BigTextStyle: AStyle() {
            override fun getStyle(context: Context, param: NotificationParam): NotificationCompat.Style? {
                // Returns null when the param has no message, so setStyle then receives null.
                return param.message?.let { NotificationCompat.BigTextStyle().bigText(it.getString(context)) }
                        ?: null
            }
        }
    }

    /**
     * Actionの実装依存のものを設定する
     */
    sealed class AAction {
        /**
         * The platform action is created each time the notification is built, and that is when its
         * text is resolved and its PendingIntent is created.
         */
        abstract fun getAction(context: Context): NotificationCompat.Action

        class TextAction(
                val text: AString,
                val pendingIntentType: PendingIntentType
        ) : AAction() {
            /**
             * An icon id of 0 is passed, so the action supplies no icon resource.
             */
            override fun getAction(context: Context): NotificationCompat.Action {
                return NotificationCompat.Action(
                        0,
                        text.getString(context),
                        pendingIntentType.create(context)
                )
            }
        }

        /**
         * 汎用的に使用されそうなもの
         */
        companion object {
            fun openWifiDetail(wifiId: Int): TextAction = TextAction(
                    text = AString.Resource(R.string.notification_action_open_wifi_detail),
                    pendingIntentType = PendingIntentType.Activity.WifiDetail(wifiId)
            )

            fun disconnect(): TextAction = TextAction(
                    text = AString.Resource(R.string.notification_action_disconnect),
                    pendingIntentType = PendingIntentType.Broadcast.Disconnect
            )

            /**
             * This produces the same text and target as openWifiDetail.
             */
            fun showWifiControl(wifiId: Int): TextAction = TextAction(
                    text = AString.Resource(R.string.notification_action_open_wifi_detail),
                    pendingIntentType = PendingIntentType.Activity.WifiDetail(wifiId)
            )

            fun reauthenticate(): TextAction = TextAction(
                    text = AString.Resource(R.string.notification_action_reauthenticate),
                    pendingIntentType = PendingIntentType.Broadcast.Reauthenticate
            )
        }
    }

    /**
     * String resolution is deferred until a Context is available. A Resource is formatted with its
     * stored args on every getString call, using the locale at that time.
     */
    sealed class AString {
        abstract fun getString(ctx: Context): String

        class Resource(@StringRes val stringResId: Int, vararg val args: Any) : AString() {
            override fun getString(ctx: Context): String {
                // With no args this behaves like getString(id). With args, a resource "%1$s" and
                // the arg "A" give "A".
                return ctx.getString(stringResId, *args)
            }
        }

        class Text(val text: String) : AString() {
            override fun getString(ctx: Context): String {
                return text
            }
        }
    }

    sealed class AIcon {
        /**
         * A null result, when decoding fails, is passed on to setLargeIcon, so the notification
         * shows no large icon.
         */
        abstract fun getBitmap(ctx: Context): Bitmap?

        class Resource(@DrawableRes val iconResId: Int) : AIcon() {
            override fun getBitmap(ctx: Context): Bitmap? {
                // BitmapFactory returns null when the resource cannot be decoded as a bitmap.
                return BitmapFactory.decodeResource(ctx.resources, iconResId)
            }
        }

        class Bytes(val bytes: ByteArray) : AIcon() {
            override fun getBitmap(ctx: Context): Bitmap? {
                // The whole array is decoded. Bytes that are not a readable image give null.
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            }
        }

        class ImageUrl(val imageUrl: String) : AIcon() {
            override fun getBitmap(ctx: Context): Bitmap? {
                // The return type is a plain Bitmap?, so the image has already been downloaded, or
                // has failed, when this returns. Any Context passed in is not used.
                return buildLoadBitmapSingle(imageUrl).getSingleOrNull()
            }

            /**
             * Opens a plain URLConnection with input enabled and decodes the stream, which use
             * closes. A null decode result is turned into an exception, so every failure, whether
             * network or format, is logged as a warning and reaches onError.
             */
            fun buildLoadBitmapSingle(imageUrl: String): Single<Bitmap> {
                return Single.create create@ { emitter ->
                    try {
                        val url = URL(imageUrl)

                        val connection = url.openConnection()
                        connection.doInput = true
                        connection.connect()
                        val bmp = connection.getInputStream().use { BitmapFactory.decodeStream(it) } ?: throw Exception("decode error: $imageUrl")
                        emitter.onSuccess(bmp)
                    } catch (e: Exception) {
                        Timber.w(e, e.safeMessage)
                        emitter.onError(e)
                    }
                }
            }
        }
    }

    /**
     * Categories in one group replace each other, because the private notify cancels every member
     * of a category's group before posting. TRAFFIC_SAVED is in the authentication group, so a
     * saving notice and an authentication notice never show together.
     */
    enum class CategoryGroup(
            val categories: Array<Category>
    ) {
        DEBUG(arrayOf(
                Category.DEBUG
        )),
        AUTHENTICATION(arrayOf(
                Category.AUTHENTICATING,
                Category.AUTHENTICATED,
                Category.AUTHENTICATION_FAILED,
                Category.TRAFFIC_SAVED
        )),
        GCM(arrayOf(
                Category.PUSH
        )),
        DIFFERENCE_INPUT(arrayOf(
                Category.NAME,
                Category.PASSPORT_NUMBER,
                Category.PHONE,
                Category.SMS_CODE,
                Category.SMS_CODE_ALREADY_SENT,
                Category.WIFI_CODE
        )),
        CONTORL(arrayOf(
                Category.WIFI_CONTROL
        ))
    }

    /**
     * Each constant fixes the notification id it posts under and its channel, and every constant
     * except CAMPAIGN uses the default channel. The ids are all different, which matters because
     * posting with an id that is already showing replaces that notification.
     */
    enum class Category(
            val notificationId: Int,
            val channelId: String = NotificationChannels.CHANNEL_ID_DEFAULT
    ) {
        DEBUG(0),

        // Authentication group
        AUTHENTICATING(1),
        AUTHENTICATED(2),
        AUTHENTICATION_FAILED(3),

        // GCM public message
        PUSH(4),

        TRAFFIC_SAVED(6),

        // difference input group
        SMS_CODE(7),
        SMS_CODE_ALREADY_SENT(8),
        WIFI_CODE(9),
        NAME(10),
        PASSPORT_NUMBER(11),

        AUTH_ASSIST(12),
        PHONE(13),
        AUTH_ASSIST_REQUEST_PERMISSION(14),


        // control group
        WIFI_CONTROL(15),

        // ForegroundService
        FOREGROUND_SERVICE(16),

        // キャンペーン
        CAMPAIGN(
                notificationId = 17,
                channelId = NotificationChannels.CHANNEL_ID_IMPORTANT
        ),
        
        UPGRADE_VERSION(
            notificationId = 18
        );

        /**
         * Scans every group on each access and returns the first one that contains this category.
         * It returns null for AUTH_ASSIST, AUTH_ASSIST_REQUEST_PERMISSION, FOREGROUND_SERVICE,
         * CAMPAIGN and UPGRADE_VERSION, which belong to no group, so posting one of these cancels
         * nothing else.
         */
        val group: CategoryGroup?
            get() {
                return CategoryGroup.values()
                        .firstOrNull { it.categories.contains(this) }
            }
    }

    /**
     * A description of a notification channel that does not depend on the platform.
     * NotificationChannels.build turns it into an android NotificationChannel.
     */
    data class ChannelParam(
            val id: String,
            val name: AString,
            val description: AString?,
            val importance: Int,
            val lockscreenVisibility: Int,
            val vibration: Boolean,
            val lightColor: Int,
            val showBadge: Boolean
    ) {
        /**
         * The defaults are default importance, a private lock-screen visibility, no vibration, a
         * white light color and no badge. All checks run in build(), not in the setters.
         */
        class Builder(
                val id: String,
                val name: AString
        ) {
            private var description: AString? = null

            // デフォルトの値
            private var importance: Int = NotificationManagerCompat.IMPORTANCE_DEFAULT
            private var lockscreenVisibility: Int = NotificationCompat.VISIBILITY_PRIVATE
            private var vibration: Boolean = false
            private var lightColor: Int = Color.WHITE
            private var showBadge: Boolean = false

            constructor(id: String, name: String) : this(
                    id,
                    AString.Text(name)
            )

            constructor(id: String, @StringRes nameResId: Int) : this(
                    id,
                    AString.Resource(nameResId)
            )

            fun description(value: String): Builder {
                description = AString.Text(value)
                return this
            }

            fun description(@StringRes value: Int): Builder {
                description = AString.Resource(value)
                return this
            }

            fun importance(value: Int): Builder {
                importance = value
                return this
            }

            fun lockscreenVisibility(value: Int): Builder {
                lockscreenVisibility = value
                return this
            }

            fun vibration(value: Boolean): Builder {
                vibration = value
                return this
            }

            fun lightColor(value: Int): Builder {
                lightColor = value
                return this
            }

            fun showBadge(value: Boolean): Builder {
                showBadge = value
                return this
            }

            /**
             * Only these five levels are accepted. For example, IMPORTANCE_MAX or
             * IMPORTANCE_UNSPECIFIED throws IllegalArgumentException.
             */
            private fun validateImportance() {
                if (importance !in listOf(
                                NotificationManagerCompat.IMPORTANCE_DEFAULT,
                                NotificationManagerCompat.IMPORTANCE_HIGH,
                                NotificationManagerCompat.IMPORTANCE_LOW,
                                NotificationManagerCompat.IMPORTANCE_NONE,
                                NotificationManagerCompat.IMPORTANCE_MIN
                        )) {
                    throw IllegalArgumentException("Not supported notification channel importance: $importance")
                }
            }

            /**
             * Only the three NotificationCompat lock-screen constants are accepted, and any other
             * int throws.
             */
            private fun validateLockscreenVisibility() {
                if (lockscreenVisibility !in listOf(
                                NotificationCompat.VISIBILITY_PRIVATE,
                                NotificationCompat.VISIBILITY_PUBLIC,
                                NotificationCompat.VISIBILITY_SECRET
                        )) {
                    throw IllegalArgumentException("Not supported notification channel lockscreen visibility: $lockscreenVisibility")
                }
            }

            fun build(): ChannelParam {
                validateImportance()
                validateLockscreenVisibility()

                return ChannelParam(
                        id = id,
                        name = name,
                        description = description,
                        importance = importance,
                        lockscreenVisibility = lockscreenVisibility,
                        vibration = vibration,
                        lightColor = lightColor,
                        showBadge = showBadge
                )
            }
        }
    }

    /**
     * Holds the app's two channel definitions and creates them. The ids below are the strings that
     * Category and NotificationParam.Builder refer to.
     */
    object NotificationChannels {

        const val CHANNEL_ID_DEFAULT = "default"
        const val CHANNEL_ID_IMPORTANT = "important"

        fun buildDefaultChannelParam(): ChannelParam {
            // This uses default importance with public lock-screen visibility. The other fields
            // keep the builder defaults, so there is no vibration and no badge.
            return ChannelParam.Builder(CHANNEL_ID_DEFAULT, R.string.notification_channel_name)
                    .importance(NotificationManagerCompat.IMPORTANCE_DEFAULT)
                    .lockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .build()
        }

        fun buildImportanceChannelParam(): ChannelParam {
            // This is the high-importance channel, which Category.CAMPAIGN posts to.
            return ChannelParam.Builder(CHANNEL_ID_IMPORTANT, R.string.notification_channel_name_important)
                    .importance(NotificationManagerCompat.IMPORTANCE_HIGH)
                    .lockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .build()
        }

        @RequiresApi(Build.VERSION_CODES.O)
        fun getAllChannels(context: Context): List<android.app.NotificationChannel> {
            // Both params are validated by their builders and then turned into platform channels,
            // default first.
            return listOf(
                    buildDefaultChannelParam(),
                    buildImportanceChannelParam()
            ).map { build(context, it) }
        }

        @RequiresApi(Build.VERSION_CODES.O)
        fun recreate(context: Context) {
            // Deletes every channel the app currently has, not only these two ids, and then
            // creates both channels from scratch.
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager

            manager.notificationChannels.forEach {
                manager.deleteNotificationChannel(it.id)
            }
            manager.createNotificationChannels(getAllChannels(context))
        }

        @RequiresApi(Build.VERSION_CODES.O)
        private fun build(context: Context, param: ChannelParam): android.app.NotificationChannel {
            // The channel name and description are resolved in the locale that is active when this
            // runs.
            val channel = android.app.NotificationChannel(param.id, param.name.getString(context), param.importance)

            channel.setDescription(param.description?.getString(context))

            channel.lockscreenVisibility = param.lockscreenVisibility
            channel.lightColor = param.lightColor
            // Sound is cleared, so no channel built here plays a sound.
            channel.setSound(null, null)

            // Vibration stays enabled in both cases. When param.vibration is false, the pattern is
            // replaced by a single zero entry instead of turning vibration off.
            channel.enableVibration(true)
            if (!param.vibration) {
                channel.vibrationPattern = longArrayOf(0L)
            }

            channel.setShowBadge(param.showBadge)

            return channel
        }
    }

    /**
     * Resolves every wrapper against the Context in one builder chain, so the large icon bitmap,
     * including an ImageUrl download, is produced during this call. The message is resolved twice,
     * once for the ticker and once for the content text. A custom content view, when present, is
     * set in addition to the title and text.
     */
    fun createNotification(param: NotificationParam): Notification {
        return NotificationCompat.Builder(context, param.channelId)
                .setWhen(Date().time)
                .setSmallIcon(param.smallIconResId)
                .setLargeIcon(param.largeIcon?.getBitmap(context))
                .setTicker(param.message?.getString(context))
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setContentTitle(param.title?.getString(context))
                .setContentText(param.message?.getString(context))
                .let { setIndeterminateProgress(it, param.progress) }
                .setContentIntent(param.contentIntentType?.create(context))
                .setDeleteIntent(param.deleteIntentType?.create(context))
                .setAutoCancel(param.autoCancel)
                .let { builder -> addActions(builder, param.actions.map { it.getAction(context) }) }
                .setPriority(param.priority)
                .setVisibility(param.visibility)
                .setStyle(param.style?.getStyle(context, param))
                .setVibrate(param.vibrate)
                .setCustomContentView(param.customContentParam?.let { createNotificationContent(it) })
                .build()
    }

    /**
     * 最新化の場合は自分自身のIDの通知を最新化する
     */
    @AnyThread
    fun notify(param: NotificationParam) {
        // Unlike the private category overload, this cancels no group. Only notifications with the
        // same ids as the params in the chain are replaced.
        notifyRecursively(param)
    }


    /**
     * A loop stands in for recursion here. It posts p, runs p's callback and then moves to p's
     * extra param, stopping at null. For example, A linked to B posts A, runs A.onNotified and
     * then posts B.
     */
    private fun notifyRecursively(param: NotificationManager.NotificationParam?) {
        var p = param
        while (p != null) {
            managerCompat.notify(
                    p.notificationId,
                    createNotification(p)
            )
            p.onNotified?.invoke(this)
            p = p.extraNotificationParam
        }
    }


    @WorkerThread
    fun notifyAsPush(message: String, imageUrl: String?, url: String) {
        notify(
                Category.PUSH,
                null,
                message,
                imageUrl
        ) { builder ->
            builder.setContentIntent(PendingIntentType.Activity.Browser(url).create(context))
        }
    }

    /**
     * A tap goes through LauncherActivity, carrying the action and extras of the detail intent,
     * instead of opening SavingTrafficDetailActivity directly. With request code 0 and
     * FLAG_UPDATE_CURRENT, a later call updates the extras of a matching PendingIntent. Posting
     * TRAFFIC_SAVED also cancels the authentication group, and the analytics event is sent after
     * every call.
     */
    fun notifyAsAnalysisNotification(filter: Int, title: String, message: String) {
        notify(
                category = Category.TRAFFIC_SAVED,
                title = title,
                message = message,
                customizer = { builder ->
                    val intent = SavingTrafficDetailActivity.createIntent(
                            context,
                            SavingTrafficDetailActivity.Type.ACHIEVEMENT,
                            filter.gigabytes
                    )
                    val bootIntent = Intent(context, LauncherActivity::class.java).apply {
                        action = intent.action
                        putExtras(intent)
                    }
                    builder.setContentIntent(PendingIntent.getActivity(
                            context, 0, bootIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    ))
                }
        )
        FirebaseHelper.track(FirebaseHelper.TrackEvent.SavedNotification)
    }

    @MainThread
    fun notifyRequestVPNPermission() {
        notify(
                category = Category.AUTH_ASSIST_REQUEST_PERMISSION,
                title = null,
                message = context.getString(R.string.auth_assist_request_permission),
                customizer = { builder ->
                    builder.setContentIntent(
                            PendingIntent.getActivity(
                                    context,
                                    0,
                                    Intent(context, AuthAssistActivity::class.java),
                                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                            )
                    )
                    builder.setLargeIcon(null as Bitmap?)
                }
        )
    }

    @MainThread
    fun notifyAsAuthAssistAnnouncement() {
        notify(
                category = Category.AUTH_ASSIST,
                title = context.getString(R.string.notification_title_auth_assist_announcement),
                message = context.getString(R.string.notification_message_auth_assist_announcement),
                customizer = { builder ->
                    builder.setContentIntent(
                            PendingIntent.getActivity(
                                    context,
                                    0,
                                    Intent(context, AuthAssistActivity::class.java),
                                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                            )
                    )
                    builder.setLargeIcon(null as Bitmap?)
                    builder.addAction(NotificationCompat.Action(
                            0,
                            context.getString(R.string.do_not_show_again),
                            PendingIntentType.Broadcast.StopAuthAssistAnnouncement.create(context)
                    ))
                }
        )
    }

    @MainThread
    fun notifyAsCampaign(
            campaign: Campaign,
            name: String
    ) {
        val category = Category.CAMPAIGN
        val tracking = campaign.createTracking()

        notify(
                category = category,
                title = context.getString(R.string.notification_campaign_title, name),
                message = campaign.title,
                customizer = { builder ->
                    builder.setPriority(Notification.PRIORITY_MAX)
                    builder.setVibrate(longArrayOf(1000L))
                    builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    builder.setSmallIcon(R.drawable.ic_notification_message)
                    campaign.image?.also {
                        // If the bytes cannot be decoded, setLargeIcon receives null and the
                        // launcher icon is removed.
                        builder.setLargeIcon(BitmapFactory.decodeByteArray(it, 0, it.size))
                    }
                    builder.setContentIntent(
                            PendingIntentType.Broadcast.CampaignTrackingTapped(
                                    tracking = tracking,
                                    linkUrl = campaign.linkUrl
                            ).create(context)
                    )
                    builder.setDeleteIntent(
                            PendingIntentType.Broadcast.CampaignTrackingDeleted(tracking).create(context)
                    )
                }
        )
        tracking?.onDelivered(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On O and later, delivery counts only if notifications are on at the app
                    // level and the important channel is not set to IMPORTANCE_NONE.
                    isNotificationChannelEnabled(category.channelId)
                } else {
                    areNotificationsEnabled()
                }
        )
    }

    @WorkerThread
    private fun notify(
            category: Category,
            title: String?,
            message: String,
            imageUrl: String? = null,
            customizer: (NotificationCompat.Builder) -> Unit = {}
    ) {
        // The notification is fully built, including any image download, before anything is
        // cancelled. The group cancel also removes this category's own earlier notification, and
        // for AUTHENTICATION it calls CampaignTracking.makeOverwritten.
        val notification = createNotification(category.channelId, title, message, imageUrl, customizer)
        category.group?.let { cancel(it) }
        managerCompat.notify(category.notificationId, notification)
    }

    @WorkerThread
    private fun createNotification(
            channelId: String,
            title: String?,
            message: String,
            imageUrl: String? = null,
            customizer: (NotificationCompat.Builder) -> Unit = {}
    ): Notification {
        // The defaults are the message icon, the launcher icon as the large icon, auto-cancel, and
        // a big-text style that repeats the title. The customizer runs last, so anything it sets
        // overrides these defaults.
        val builder = NotificationCompat.Builder(context, channelId)
        // A null URL yields an error Single without any network access, and image stays null.
        val image = createBitmapFromUrl(imageUrl).getSingleOrNull()
        builder
                .setSmallIcon(R.drawable.ic_notification_message)
                .setLargeIcon(
                        BitmapFactory.decodeResource(
                                context.resources, R.mipmap.ic_launcher))
                .setWhen(Date().time)
                .setTicker(message)
                .setAutoCancel(true)
        // A null title falls back to the app name. For example, notifyAsPush passes null, so the
        // app name is shown as the title.
        setContent(builder, title ?: context.getString(R.string.app_name), message)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
        // The downloaded image replaces the launcher icon only when it was decoded successfully.
        if (image != null) builder.setLargeIcon(image)

        customizer(builder)
        return builder.build()
    }

    /**
     * 既存のIDでnotificationを作成するとoverwriteされる
     */
    fun cancel(group: CategoryGroup) {
        // Cancels the id of each member category. Cancelling an id that is not showing does
        // nothing.
        group.categories.forEach {
            cancel(it)
        }
        when (group) {
            // CampaignTracking.makeOverwritten runs on every cancel of this group, including the
            // implicit cancel before any authentication-group category is posted through the
            // private notify.
            CategoryGroup.AUTHENTICATION -> {
                CampaignTracking.Companion.makeOverwritten()
            }
            else -> {}
        }
    }

    fun cancel(category: Category) {
        // The system notification with this category's id is removed.
        managerCompat.cancel(category.notificationId)
    }

    @WorkerThread
    private fun createBitmapFromUrl(url: String?): Single<Bitmap> {
        // This loader works like AIcon.ImageUrl's. A null url becomes an immediate error instead
        // of a download.
        return if (url == null) {
            Single.error(Exception("missing url"))
        } else {
            Single.create create@ { emitter ->
                try {
                    // This local val shadows the parameter, so the decode-error message prints the
                    // URL object.
                    val url = URL(url)

                    val connection = url.openConnection()
                    connection.doInput = true
                    connection.connect()
                    val bmp = connection.getInputStream().use { BitmapFactory.decodeStream(it) } ?: throw Exception("decode error: $url")
                    emitter.onSuccess(bmp)
                } catch (e: Exception) {
                    Timber.w(e, e.safeMessage)
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * The title is set both as the content title and as the big-content title, so the expanded
     * view shows the same heading.
     */
    private fun setContent(builder: NotificationCompat.Builder, title: String, message: String): NotificationCompat.Builder {
        return builder
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(NotificationCompat.BigTextStyle()
                        .setBigContentTitle(title)
                        .bigText(message))
    }

    /**
     * This only adds progress. Passing false leaves the builder untouched instead of clearing any
     * earlier progress.
     */
    private fun setIndeterminateProgress(builder: NotificationCompat.Builder, isShown: Boolean): NotificationCompat.Builder {
        if (isShown) builder.setProgress(0, 0, true)
        return builder
    }

    private fun addActions(builder: NotificationCompat.Builder, actions: Iterable<NotificationCompat.Action>): NotificationCompat.Builder {
        // Actions are added in list order, which is the order set on the NotificationParam
        // builder.
        actions.forEach(builder::addAction)
        return builder
    }

    /**
     * 通知有効か
     */
    fun areNotificationsEnabled(): Boolean = managerCompat.areNotificationsEnabled()

    @RequiresApi(Build.VERSION_CODES.O)
    private fun checkChannelEnabled(channelId: String, manager: android.app.NotificationManager): Boolean {
        // A channel counts as enabled unless its importance is IMPORTANCE_NONE. Every other level,
        // including MIN, counts as enabled.
        return manager.getNotificationChannel(channelId).importance != NotificationManagerCompat.IMPORTANCE_NONE
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun isNotificationChannelEnabled(channelId: String): Boolean {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        // Both the app-level switch and the channel's importance have to allow notifications.
        return areNotificationsEnabled() && checkChannelEnabled(channelId, manager)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun areAllNotificationChannelsEnabled(): Boolean {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        // If the app-level switch is off, this returns false without looking at any channel.
        if (!areNotificationsEnabled()) {
            return false
        }
        // Every channel of the app must be above IMPORTANCE_NONE. With no channels at all, all()
        // gives true.
        return manager.notificationChannels.all { checkChannelEnabled(it.id, manager) }
    }

    companion object {
        /**
         * 通知設定画面への遷移Intent
         */
        fun createSettingIntent(context: Context): Intent {
            val intent = Intent()
            // Above N_MR1, so API 26 and later, the app's notification settings screen is opened
            // with EXTRA_APP_PACKAGE. API 21 to 25 use the same action with the "app_package" and
            // "app_uid" extras, so API 23, for example, takes the second branch. Older versions
            // fall back to the app details screen, addressed by a package: URI.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra("app_package", context.packageName)
                intent.putExtra("app_uid", context.applicationInfo.uid)
            } else {
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data = Uri.parse("package:" + context.packageName)
            }
            return intent
        }
    }
}
