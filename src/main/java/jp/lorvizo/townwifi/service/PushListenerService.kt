/*
 * Handles Firebase Cloud Messaging callbacks: device token refreshes and incoming data messages.
 * onNewToken stores the new token through the injected use case and asks SyncManager for a user
 * sync only when that call returns true. onMessageReceived turns the data map into one PushParam
 * kind through PushParam.from, then either logs it, runs the silent-push actions, or builds and
 * posts a notification on the injected coroutine scope. Both callbacks call
 * Bootstrapper.waitMinimal before doing anything else.
 */
package jp.lorvizo.townwifi.service

import android.net.Uri
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.NotificationSettingsRepository
import jp.lorvizo.townwifi.domain.manager.PendingIntentType
import jp.lorvizo.townwifi.domain.manager.SyncManager
import jp.lorvizo.townwifi.domain.usecase.user.FillDeviceTokenToUserUseCase
import jp.lorvizo.townwifi.extensions.presence
import jp.lorvizo.townwifi.extensions.orFalse
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.model.NotificationName
import jp.lorvizo.townwifi.notification.NotificationChannelId
import jp.lorvizo.townwifi.notification.NotificationIcon
import jp.lorvizo.townwifi.notification.NotificationId
import jp.lorvizo.townwifi.notification.NotificationManager
import jp.lorvizo.townwifi.notification.NotificationParam
import jp.lorvizo.townwifi.util.Bootstrapper
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import jp.lorvizo.townwifi.util.ImageDownloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import timber.log.Timber

@AndroidEntryPoint(FirebaseMessagingService::class)
class PushListenerService : Hilt_PushListenerService() {

    @Inject
    lateinit var fillDeviceTokenToUserUseCase: FillDeviceTokenToUserUseCase

    /**
     * Notification building runs in this scope so the image download can suspend; the launched job
     * keeps running after onMessageReceived returns.
     */
    @Inject
    lateinit var coroutineScope: CoroutineScope

    @Inject
    lateinit var imageDownloader: ImageDownloader

    @Inject
    lateinit var notificationSettingsRepository: NotificationSettingsRepository

    override fun onNewToken(token: String) {
        Bootstrapper.waitMinimal()

        Timber.d("new device token received - $token")

        super.onNewToken(token)

        // runBlocking holds the callback thread until the token call finishes, so the user sync
        // starts only after the use case returned true; a false result skips the sync.
        runBlocking {
            val result = fillDeviceTokenToUserUseCase(token)
            if (result) {
                SyncManager.syncUser(this@PushListenerService, true)
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Bootstrapper.waitMinimal()

        Timber.d("push notification received: ${remoteMessage.data}")

        // The when has no else branch because PushParam is sealed, so adding a subclass makes this
        // call site fail to compile until it is handled.
        when (val pushParam = PushParam.from(remoteMessage.data)) {
            is PushParam.AppsFlyerUninstallTracking -> onAppsFlyerUninstallTrackingReceived()
            is PushParam.Silent -> onSilentMessageReceived(pushParam)
            is PushParam.TownWifi -> onTownWifiMessageReceived(pushParam)
        }
    }

    private fun onAppsFlyerUninstallTrackingReceived(
    ) {
        Timber.d("uninstall tracking received")
    }

    private fun onSilentMessageReceived(
        pushParam: PushParam.Silent,
    ) {
        // The three flags are checked on their own, so one silent push can track the alive event
        // and start both syncs.
        if (pushParam.isCheckingVital) {
            Timber.d("check vital received")
            FirebaseEventHelper.track(FirebaseEvent.AppAlive)
        }

        if (pushParam.needsToSyncUser) {
            Timber.d("starting user sync service")
            SyncManager.syncUser(this, true)
        }

        if (pushParam.needsToSyncWifis) {
            Timber.d("starting wifis sync service")
            SyncManager.syncWifis(this, true)
        }
    }

    private fun onTownWifiMessageReceived(
        pushParam: PushParam.TownWifi,
    ) {
        // The domain check runs before any coroutine is launched, so a skipped message never
        // downloads its image.
        if (!shouldNotify(pushParam)) {
            Timber.d("skip notify - $pushParam")

            return
        }

        val notificationManager = NotificationManager(applicationContext)
        coroutineScope.launch {
            // largeIcon stays null when there is no imageUrl or loadBitmap returns null, and the
            // notification is still posted without an image.
            val largeIcon = pushParam.imageUrl
                ?.let {
                    imageDownloader
                        .loadBitmap(it)
                        ?.let { NotificationIcon.Raw(it) }
                }

            val param =
                NotificationParam.Builder(NotificationId.PUSH)
                    .channelId(pushParam.channel.id)
                    .priority(pushParam.channel.priority)
                    .autoCancel(true)
                    .apply {
                        // name is set only when the payload carried one; otherwise the builder
                        // keeps its own default.
                        pushParam.name?.let { name(it) }
                    }
                    .title(pushParam.title)
                    .message(pushParam.message)
                    .largeIcon(largeIcon)
                    .contentIntent(pushParam.createContentIntent())
                    .build()

            // Every push notification is posted under the same NotificationId.PUSH.
            notificationManager.notify(param)
        }
    }

    private fun shouldNotify(
        pushParam: PushParam.TownWifi,
    ): Boolean {
        return when (pushParam.domain) {
            Domain.GENERAL ->
                true
            Domain.POINT_CAMPAIGN ->
                runBlocking {
                    notificationSettingsRepository.isPointCampaignEnabled()
                }
        }
    }

    private sealed class PushParam {
        data class TownWifi(
            val title: String?,
            val message: String?,
            val url: String,
            val imageUrl: String?,
            val domain: Domain,
            val channel: Channel,
            val name: NotificationName?,
        ) : PushParam() {

            /**
             * Uri.parse does no validation, so whatever string came in the url key becomes the
             * Router target as is.
             */
            fun createContentIntent(): PendingIntentType {
                return Uri.parse(url)
                    .let { PendingIntentType.Activity.Router(it) }
            }
        }

        data class Silent(
            val isCheckingVital: Boolean = false,
            val needsToSyncUser: Boolean = false,
            val needsToSyncWifis: Boolean = false,
        ) : PushParam()

        data object AppsFlyerUninstallTracking : PushParam()

        companion object {
            /**
             * Branch order matters: the uninstall-tracking key wins even when url and title are
             * also present, and any other map, including an empty one, falls through to Silent.
             */
            fun from(data: Map<String, String>): PushParam {
                return when {
                    data.containsKey(KEY_AFS_UNINSTALL_TRACKING) ->
                        AppsFlyerUninstallTracking
                    createTownWifi(data) != null ->
                        requireNotNull(createTownWifi(data))
                    else ->
                        createSilent(data)
                }
            }

            // A message without both title and text is not shown as a notification
            private fun createTownWifi(data: Map<String, String>): TownWifi? {
                // A TownWifi needs a url that passes presence and at least a title or a message;
                // for example, url plus message alone gives a TownWifi with a null title, while
                // url alone gives null and the map becomes Silent.
                return data[KEY_URL]
                    ?.presence
                    ?.let { url ->
                        TownWifi(
                            title = data[KEY_TITLE]?.presence,
                            message = data[KEY_MESSAGE]?.presence,
                            url = url,
                            imageUrl = data[KEY_IMAGE_URL]?.presence,
                            domain = Domain.from(data[KEY_DOMAIN]),
                            channel = Channel.from(data[KEY_CHANNEL]),
                            name = data[KEY_NAME]?.presence?.let { NotificationName.Push(it) },
                        ).takeIf { it.title != null || it.message != null }
                    }
            }

            /**
             * String.toBoolean is true only for "true" in any letter case, so "1" or "yes" leaves
             * a flag false.
             */
            private fun createSilent(data: Map<String, String>): Silent =
                Silent(
                    isCheckingVital = data[KEY_CHECK_VITAL]?.toBoolean().orFalse(),
                    needsToSyncUser = data[KEY_SYNC_USER]?.toBoolean().orFalse(),
                    needsToSyncWifis = data[KEY_SYNC_WIFIS]?.toBoolean().orFalse(),
                )

            /**
             * Only the presence of this key is checked; its value is never read.
             */
            private const val KEY_AFS_UNINSTALL_TRACKING = "af-uinstall-tracking"

            private const val KEY_TITLE = "title"

            private const val KEY_MESSAGE = "message"

            private const val KEY_IMAGE_URL = "image_url"

            private const val KEY_URL = "url"

            private const val KEY_DOMAIN = "domain"

            private const val KEY_CHANNEL = "channel"

            private const val KEY_NAME = "name"

            private const val KEY_CHECK_VITAL = "check_vital"

            private const val KEY_SYNC_USER = "sync_user"

            private const val KEY_SYNC_WIFIS = "sync_wifis"
        }
    }

    private enum class Domain(val value: String) {
        GENERAL("general"),
        POINT_CAMPAIGN("point_campaign"),
        ;

        companion object {
            /**
             * The match is exact and case-sensitive: "point_campaign" gives POINT_CAMPAIGN, while
             * null, "Point_Campaign" or any unknown value gives GENERAL, which shouldNotify always
             * allows.
             */
            fun from(domain: String?): Domain {
                return values()
                    .firstOrNull { it.value == domain }
                    ?: GENERAL
            }
        }
    }

    /**
     * id chooses the notification channel and priority is passed unchanged to the builder's
     * priority setting.
     */
    enum class Channel(val id: NotificationChannelId, val priority: Int) {
        DEFAULT(NotificationChannelId.DEFAULT, -1),
        IMPORTANT(NotificationChannelId.IMPORTANT, 2),
        POINT(NotificationChannelId.POINT, 1),
        ;

        companion object {
            /**
             * Only the input is compared against the lowercased enum name, so "important" gives
             * IMPORTANT but "IMPORTANT", null or an unknown value gives DEFAULT.
             */
            fun from(channel: String?): Channel {
                return values()
                    .firstOrNull { it.name.lowercase(Locale.ROOT) == channel }
                    ?: DEFAULT
            }
        }
    }
}
