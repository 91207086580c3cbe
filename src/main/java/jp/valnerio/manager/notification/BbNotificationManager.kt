/*
 * Posts device notifications for content delivered by beacon, geofence or remote-push events,
 * reopens that content when the user taps it, and decides which stored contents may be shown right
 * now. One process-wide instance holds the system NotificationManager and the default shared
 * preferences. The channel id, small icon and group key are written by createNotificationChannel
 * or setNotificationChannel and read each time a notification is built.
 * extractContentInfosToNotify filters contents by event, publication period, send settings and
 * popup interval, and callers post the results through registerBeaconContentNotification. A tapped
 * notification relaunches the app's launcher activity with the beacon id and content as extras,
 * which showLocalContent reads back to open the content and log a view.
 */
package jp.valnerio.manager.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import jp.valnerio.Define
import jp.valnerio.activity.BbPopupActivity
import jp.valnerio.activity.BbRichPushActivity
import jp.valnerio.dao.HolidayDao
import jp.valnerio.dao.LogDao
import jp.valnerio.dao.UserStatusDao
import jp.valnerio.entities.coordination.ContentInfo
import jp.valnerio.entities.local.LocalBeaconGroup
import jp.valnerio.entities.local.LocalContents
import jp.valnerio.entities.local.LocalGeofenceInfo
import jp.valnerio.entities.local.LocalTargetBeaconInfo
import jp.valnerio.enumurate.BeaconEvent
import jp.valnerio.enumurate.ContentLogCategory
import jp.valnerio.enumurate.DialogStyle
import jp.valnerio.enumurate.NotificationIntentKey
import jp.valnerio.logic.preference.IntPreference
import jp.valnerio.logic.preference.StringPreference
import jp.valnerio.utils.LibraryUtil
import jp.valnerio.utils.LogUtil
import kotlin.math.roundToInt

/**
 * The private constructor means instances come only from getInstance, so every caller shares one
 * set of channel settings.
 */
class BbNotificationManager private constructor(private val context: Context) {
    companion object {
        private const val TAG = "BbNotificationManager"

        /**
         * Used as the channel name when createNotificationChannel gets none, and as the stored
         * default for notificationGroupKey.
         */
        private const val DEFAULT_CHANNEL_NAME = "BeaconBankシステム"
        /**
         * Passed to setSmallIcon when neither setup method was given an icon resource.
         */
        private const val DEFAULT_SMALL_ICON_RESOURCE_ID = 0
        private const val PREF_KEY_NOTIFICATION_CHANNEL_ID = "jp.valnerio.logic.channel.notification.channel.id"
        private const val PREF_KEY_NOTIFICATION_RESOURCE_ID = "jp.valnerio.logic.channel.notification.resource.id"
        private const val PREF_KEY_NOTIFICATION_GROUP_KEY = "jp.valnerio.logic.channel.notification.group.key"

        private var instance: BbNotificationManager? = null
        /**
         * Preference key pattern for the last popup time of a content; content id 42 gives
         * "popup_42".
         */
        private var POPUP_LOG_FORMAT = "popup_%d"

        /**
         * The lock is taken only while instance is still null, and the check is repeated inside it
         * so two racing callers cannot both construct. The context from the first call is the one
         * that is kept.
         */
        fun getInstance(context: Context): BbNotificationManager = instance ?:
            synchronized(this) {
                instance ?:
                BbNotificationManager(context).also { instance = it }
            }
    }

    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val pref = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Read by both notification builders and written by createNotificationChannel or
     * setNotificationChannel, so one of those should run before anything is posted.
     */
    var channelId by StringPreference(pref, PREF_KEY_NOTIFICATION_CHANNEL_ID, Define.CHANNEL_ID_NOTIFICATION)
    var smallIconResId by IntPreference(pref, PREF_KEY_NOTIFICATION_RESOURCE_ID, DEFAULT_SMALL_ICON_RESOURCE_ID)
    /**
     * Both setup methods store "" when no group key is passed, and the builders call setGroup only
     * for a non-empty key, so that turns grouping off.
     */
    var notificationGroupKey by StringPreference(pref, PREF_KEY_NOTIFICATION_GROUP_KEY, DEFAULT_CHANNEL_NAME)

    /**
     * Notification channel APIs exist only from API 26, so the old channel is removed only there.
     */
    init {
        LogUtil.d(TAG, "constructor start")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            removeOldChannel()
        }
        LogUtil.d(TAG, "constructor end")
    }

    internal fun getNotificationManager(): NotificationManager = notificationManager

    /**
     * The channel is always registered under Define.CHANNEL_ID_NOTIFICATION with high importance,
     * whatever name is passed. Below API 26 only the icon and group key are stored and channelId
     * keeps its earlier value.
     */
    internal fun createNotificationChannel(smallIconResId: Int? = null, channelName: String? = null, groupKey: String? = null) {
        LogUtil.d(TAG, "createNotificationChannel() start")

        val channelName = channelName ?: DEFAULT_CHANNEL_NAME
        val smallIconResId = smallIconResId ?: DEFAULT_SMALL_ICON_RESOURCE_ID

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(Define.CHANNEL_ID_NOTIFICATION, channelName, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
            // The local vals shadow the parameters and the properties, so the qualifier is needed
            // to write the persisted properties.
            this@BbNotificationManager.channelId = Define.CHANNEL_ID_NOTIFICATION
        }

        this@BbNotificationManager.smallIconResId = smallIconResId
        this@BbNotificationManager.notificationGroupKey = groupKey ?: ""

        LogUtil.d(TAG, "createNotificationChannel() end")
    }

    /**
     * Adopts a channel the caller supplies instead of the default one. Once a different id is
     * stored, the default channel is deleted if it exists, so only one channel remains for content
     * notifications.
     */
    internal fun setNotificationChannel(channel: NotificationChannel, smallIconResId: Int? = null, groupKey: String? = null) {
        LogUtil.d(TAG, "setNotificationChannel() start")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = channel.id

            if (channelId != Define.CHANNEL_ID_NOTIFICATION &&
                notificationManager.getNotificationChannel(Define.CHANNEL_ID_NOTIFICATION) != null
            ) {
                LogUtil.d(TAG, "setNotificationChannel(): remove defualt channel")
                notificationManager.deleteNotificationChannel(Define.CHANNEL_ID_NOTIFICATION)
            }
        }

        this@BbNotificationManager.smallIconResId = smallIconResId ?: DEFAULT_SMALL_ICON_RESOURCE_ID
        this@BbNotificationManager.notificationGroupKey = groupKey ?: ""

        LogUtil.d(TAG, "setNotificationChannel() end")
    }

    /**
     * Reads the extras that registerContentNotification and registerLocalContentNotification put
     * on their launch intent. A plain url opens the browser first, a rich url opens the web view
     * next, and a popup is shown only when both are empty. A missing beacon id reads as 0.
     */
    internal fun showLocalContent(extras: Bundle) {
        LogUtil.d(TAG, "showLocalContent() start")
        val beaconId = extras.getLong(NotificationIntentKey.BEACON_ID.key)
        // The safe cast yields null when the extra is absent or is another Parcelable type, and
        // then the method only logs.
        val contentInfo = extras.getParcelable<Parcelable>(NotificationIntentKey.CONTENT.key) as? ContentInfo
        if (contentInfo != null) {
            if (contentInfo.url.isNotEmpty()) {
                launchBrowser(contentInfo.url)
            } else if (contentInfo.richUrl.isNotEmpty()) {
                launchWebView(contentInfo.richUrl)
            } else {
                launchPopup(contentInfo.title, contentInfo.message)
            }

            // The VIEW log is written after whichever launch branch ran.
            registerContentLog(
                ContentLogCategory.VIEW,
                contentInfo.id,
                beaconId,
                contentInfo.groupId,
                contentInfo.userGroupId
            )

            LogUtil.d(TAG, "showLocalContent() end")
        } else LogUtil.d(TAG, "content is null")
    }

    /**
     * Posts a text-only notification on the caller's thread and then writes a PUSH content log for
     * the same beacon.
     */
    internal fun registerBeaconContentNotification(beaconId: Long, info: ContentInfo) {
        LogUtil.d(TAG, "registerBeaconContentNotification() start")
        registerLocalContentNotification(beaconId, info)
        registerContentLog(ContentLogCategory.PUSH, info.id, beaconId, info.groupId, info.userGroupId)

        LogUtil.d(TAG, "registerBeaconContentNotification() end")
    }

    /**
     * Stores the current Unix time in seconds as an Int under popup_<id>, where checkPopupInterval
     * reads it. Until this is called the stored value is 0, which counts as never shown. The inner
     * apply is Kotlin's scope function, while the trailing apply() commits the editor
     * asynchronously.
     */
    internal fun savePopupLog(contentId: Long) {
        pref.edit().apply {
            putInt(POPUP_LOG_FORMAT.format(contentId), LibraryUtil.getUnixTimestamp().toInt())
        }.apply()
    }

    /**
     * Remote pushes have no beacon, so 0 is passed as the beacon id. The work runs in an AsyncTask
     * because downloadImage opens a network connection, which Android does not allow on the main
     * thread. If the JSON does not parse, only a log line is written.
     */
    internal fun registerRemotePushContentNotification(jsonString: String) {
        ContentInfo.fromRemoteJson(jsonString)?.let {
            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg params: Void?): Void? {
                    registerContentNotification(0, it)
                    return null
                }
            }.execute()
        } ?: LogUtil.d(TAG, "parse faild. jsonString=$jsonString")
    }

    /**
     * Builds the same tap intent and notification as registerLocalContentNotification, and also
     * attaches a downloaded picture and large icon. It blocks on the download, so it must not run
     * on the main thread.
     */
    private fun registerContentNotification(beaconId: Long, content: ContentInfo) {
        LogUtil.d(TAG, "registerContentNotification() start")

        // The launch intent is used only for the launcher activity's class name. A fresh explicit
        // intent is built around it to carry the extras.
        val lunchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        lunchIntent?.component?.className?.let {
            val newIntent = Intent().apply {
                setClassName(context.packageName, it)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra(NotificationIntentKey.BEACON_ID.key, beaconId)
                putExtra(NotificationIntentKey.CONTENT.key, content)
            }

            // The notification id and the PendingIntent request code both come from the clock. A
            // distinct request code stops the system from reusing an earlier PendingIntent that
            // has the same intent, because that one would carry the older extras.
            val notificationId = createUniqueId()
            NotificationCompat.Builder(context, channelId).apply {
                setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        createUniqueId(),
                        newIntent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
                setTicker(content.title)
                setSmallIcon(smallIconResId)
                setContentTitle(content.title)
                setContentText(content.message)
                setWhen(System.currentTimeMillis())
                priority = NotificationManager.IMPORTANCE_HIGH
                setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
                setAutoCancel(true)
                if (notificationGroupKey.isNotEmpty()) {
                    setGroup(notificationGroupKey)
                }
                // BigPictureStyle's constructor attaches the style to this builder, so the
                // expanded layout takes effect without assigning the style object.
                downloadImage(content.imageUrl, content.thumbnailRect).run {
                    if (first != null) {
                        NotificationCompat.BigPictureStyle(this@apply).run {
                            bigPicture(first)
                            setBigContentTitle(content.title)
                            setSummaryText(content.message)
                        }
                    }
                    if (second != null) {
                        setLargeIcon(second)
                    }
                }
                notificationManager.notify(notificationId, build())
                LogUtil.d(TAG, "registerContentNotification() end")
            }
        } ?: let {
            Log.d(
                TAG,
                if (lunchIntent == null) "lunchIntent is null." else "className is null."
            )
            LogUtil.d(TAG, "registerContentNotification() end")
        }
    }

    /**
     * The text-only variant has no network access, so it is the one
     * registerBeaconContentNotification can call from any thread.
     */
    private fun registerLocalContentNotification(beaconId: Long, content: ContentInfo) {
        LogUtil.d(TAG, "registerLocalContentNotification() start")

        val lunchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        lunchIntent?.component?.className?.let {
            val newIntent = Intent().apply {
                setClassName(context.packageName, it)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra(NotificationIntentKey.BEACON_ID.key, beaconId)
                putExtra(NotificationIntentKey.CONTENT.key, content)
            }

            val notificationId = createUniqueId()
            NotificationCompat.Builder(context, channelId).apply {
                setContentIntent(
                        PendingIntent.getActivity(
                                context,
                                createUniqueId(),
                                newIntent,
                                PendingIntent.FLAG_IMMUTABLE
                        )
                )
                setTicker(content.title)
                setSmallIcon(smallIconResId)
                setContentTitle(content.title)
                setContentText(content.message)
                setWhen(System.currentTimeMillis())
                priority = NotificationManager.IMPORTANCE_HIGH
                setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
                setAutoCancel(true)
                if (notificationGroupKey.isNotEmpty()) {
                    setGroup(notificationGroupKey)
                }

                notificationManager.notify(notificationId, build())
                LogUtil.d(TAG, "registerLocalContentNotification() end")
            }
        } ?: let {
            Log.d(
                    TAG,
                    if (lunchIntent == null) "lunchIntent is null." else "className is null."
            )
            LogUtil.d(TAG, "registerContentNotification() end")
        }
    }

    /**
     * Deletes the channel with the old foreground-service id if it is still registered on the
     * device.
     */
    private fun removeOldChannel() {
        LogUtil.d(TAG, "removeOldChannel() start")

        if (notificationManager.getNotificationChannel(Define.CHANNEL_ID_FG_SERVICE_OLD) != null) {
            LogUtil.d(TAG, "removeOldChannel(): delete channel")
            notificationManager.deleteNotificationChannel(Define.CHANNEL_ID_FG_SERVICE_OLD)
        }

        LogUtil.d(TAG, "removeOldChannel() end")
    }

    /**
     * serviceTimeParam is the time since the user status's location_time, which is treated as
     * milliseconds and converted to whole seconds. For example, with now at 1,000,000 ms and
     * location_time at 940,000 ms it gives 60. The last known position and its accuracies are
     * logged alongside it.
     */
    private fun registerContentLog(logCategory: ContentLogCategory, contentId: Long, beaconId: Long, groupId: Long, userGroupId: Long) {
        LogUtil.d(TAG, "registerContentLog() start")

        //notification logging
        val userStatus = UserStatusDao.getInstance().getUserStatus()
        val serviceTimeParam = (System.currentTimeMillis() - userStatus.location_time) / 1000
        LogDao.getInstance().registerContentsLog(
            logCategory,
            contentId,
            beaconId,
            groupId,
            userGroupId,
            LibraryUtil.getUnixTimestamp(),
            userStatus.last_lat,
            userStatus.last_lon,
            userStatus.last_alt,
            userStatus.last_accuracy,
            userStatus.last_verticalAccuracy,
            serviceTimeParam
        )

        LogUtil.d(TAG, "registerContentLog() end")
    }

    /**
     * The context may not be an Activity, so FLAG_ACTIVITY_NEW_TASK is set to let startActivity
     * run from it.
     */
    private fun launchBrowser(url: String) {
        LogUtil.d(TAG, "launchBrowser() start")

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)

        LogUtil.d(TAG, "launchBrowser() end")
    }

    private fun launchWebView(url: String) {
        LogUtil.d(TAG, "launchWebView() start")

        val intent = Intent(context, BbRichPushActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(BbRichPushActivity.Companion.IntentKey.CONTENT_RICH_URL.key, url)
        context.startActivity(intent)

        LogUtil.d(TAG, "launchWebView() end")
    }

    private fun launchPopup(title: String, message: String) {
        LogUtil.d(TAG, "launchPopup() start")

        val intent = Intent(context, BbPopupActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(BbPopupActivity.Companion.IntentKey.DIALOG_TITLE.key, title)
        intent.putExtra(BbPopupActivity.Companion.IntentKey.DIALOG_MESSAGE.key, message)
        // DialogStyle.POPUP is passed so that BbPopupActivity shows the content as a popup dialog.
        intent.putExtra(BbPopupActivity.Companion.IntentKey.DIALOG_STYLE.key, DialogStyle.POPUP)
        context.startActivity(intent)

        LogUtil.d(TAG, "launchPopup() end")
    }

    /**
     * A non-zero contentPopupNg on the beacon suppresses every content in its groups, and an empty
     * list is returned.
     */
    internal fun extractContentInfosToNotify(targetBeaconInfo: LocalTargetBeaconInfo, event: BeaconEvent): List<ContentInfo> {
        if (targetBeaconInfo.contentPopupNg != 0) {
            LogUtil.d(TAG, "targetBeaconInfo.contentPopupNg")
            return ArrayList()
        }

        return extractContentInfosToNotify(targetBeaconInfo.groups, event)
    }

    /**
     * Geofences have no suppression flag, so their groups are always filtered.
     */
    internal fun extractContentInfosToNotify(geofenceInfo: LocalGeofenceInfo, event: BeaconEvent): List<ContentInfo> {
        return extractContentInfosToNotify(geofenceInfo.groups, event)
    }

    /**
     * The holiday flag is looked up once for the whole pass. For each group, its own contents come
     * first, tagged with user group id 0. Each user group's contents follow, tagged with that user
     * group's id. A content is kept only if its popup event equals event.flag, isValidContent
     * passes and checkPopupInterval allows it.
     */
    private fun extractContentInfosToNotify(groups: List<LocalBeaconGroup>, event: BeaconEvent): List<ContentInfo> {
        val contentInfos = ArrayList<ContentInfo>()
        val isHoliday = HolidayDao.getInstance().isHoliday(LibraryUtil.getNowDate())

        for (groupInfo in groups) {
            //contentPopupEvent が enter or exit のコンテンツを抽出
            val entContents = ArrayList<LocalContents>()
            for (contentInfo in groupInfo.contents) {
                if (event.flag == contentInfo.contentPopupEvent) {
                    if (isValidContent(contentInfo, isHoliday)) {
                        // A missing popup interval counts as 0, so the content shows only if it
                        // was never shown before.
                        if(checkPopupInterval(contentInfo.id, contentInfo.contentPopupInterval?: 0)) {
                            entContents.add(contentInfo)
                        }
                    }
                }
            }
            //一般ユーザ向けコンテンツをリストに格納
            for (entContent in entContents) {
                contentInfos.add(LibraryUtil.convertContentToContentInfo(entContent, groupInfo.id, 0L))
            }
            //ユーザグループ向けコンテンツをリストに格納
            for (userGroupInfo in groupInfo.userGroups) {
                val entContents2 = ArrayList<LocalContents>()
                //contentPopupEvent が enter or exit のコンテンツを抽出
                for (contentInfo in userGroupInfo.contents) {
                    if (event.flag == contentInfo.contentPopupEvent) {
                        if (isValidContent(contentInfo, isHoliday)) {
                            if(checkPopupInterval(contentInfo.id, contentInfo.contentPopupInterval?: 0)) {
                                entContents2.add(contentInfo)
                            }
                        }
                    }
                }
                for (entContent in entContents2) {
                    contentInfos.add(LibraryUtil.convertContentToContentInfo(entContent, groupInfo.id, userGroupInfo.id))
                }
            }
        }

        return contentInfos
    }

    /**
     * Interval 0 allows the content only while no popup time is stored. Interval 1 allows it when
     * the stored time falls on a different calendar day than now in the device's default time
     * zone. Interval 2 always allows it, and any other value denies it.
     */
    private fun checkPopupInterval(contentId: Long, popupInterval: Int): Boolean {
        val lastPopupTime = pref.getInt(POPUP_LOG_FORMAT.format(contentId), 0)
        when(popupInterval){
            0 -> return (lastPopupTime == 0) // 未表示の場合のみ表示
            1 -> { // 1日に1回表示する場合
                // Multiplying the Int by a Long literal makes the product a Long, so the
                // conversion to milliseconds does not overflow Int. A stored 0 maps to the epoch,
                // which is never today, so a content that was never shown passes.
                val lastCalender = Calendar.getInstance().also { it.timeInMillis = lastPopupTime * 1000L }
                val nowCalender =  Calendar.getInstance()
                return !(lastCalender.get(Calendar.DAY_OF_MONTH) == nowCalender.get(Calendar.DAY_OF_MONTH)
                                && lastCalender.get(Calendar.MONTH)        == nowCalender.get(Calendar.MONTH)
                                && lastCalender.get(Calendar.YEAR)         == nowCalender.get(Calendar.YEAR))
            }
            2 -> return true  // 無制限に表示
        }
        return false // popupIntervalが未設定などの想定外の場合
    }

    /**
     * The publication period must match first. With no send settings the content is valid at any
     * time. Otherwise one setting that passes the day, time-window, holiday and exclusion-date
     * checks is enough to make it valid.
     */
    internal fun isValidContent(content: LocalContents, isHoliday: Boolean): Boolean {
        //期間外の場合は NG
        if (!isMatchPubFromTo(content.contentPubFrom, content.contentPubTo)) {
            return false
        }

        //通知設定が空の場合は OK
        if (content.sendSettings.isEmpty()) {
            LogUtil.d(TAG, "checkContentSendSetting: no sendSettings")
            return true
        }

        //通知設定有りの場合
        LogUtil.d(TAG, "checkContentSendSetting count:" + content.sendSettings.size)
        // Day, date and minute are taken in the Asia/Tokyo zone whatever the device's zone is.
        val cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"))
        val dow = cal[Calendar.DAY_OF_WEEK]
        // Calendar.MONTH is zero-based, so March (index 2) prints as 03. Only the hyphenated form
        // is compared with exclusion dates, and the compact form is only logged.
        val nowDate = String.format("%04d%02d%02d", cal[Calendar.YEAR], cal[Calendar.MONTH] + 1, cal[Calendar.DAY_OF_MONTH])
        val nowDateHyphen = String.format("%04d-%02d-%02d", cal[Calendar.YEAR], cal[Calendar.MONTH] + 1, cal[Calendar.DAY_OF_MONTH])
        // Minutes since midnight, so 13:45 gives 825.
        val nowMin = cal[Calendar.HOUR_OF_DAY] * 60 + cal[Calendar.MINUTE]
        LogUtil.d(TAG, "dow:$dow now_date:$nowDate now_date_hyphen:$nowDateHyphen now_min:$nowMin")

        for (sendSetting in content.sendSettings) {
            LogUtil.d(TAG, "popupDay: [" + sendSetting.popupDay + "]")
            LogUtil.d(TAG, "popupStartTime: [" + sendSetting.popupStartTime + "]")
            LogUtil.d(TAG, "popupEndTime: [" + sendSetting.popupEndTime + "]")
            LogUtil.d(TAG, "isNopopNatlholiday: [" + sendSetting.isNopopNatlholiday + "]")
            LogUtil.d(TAG, "nopopDate: [" + sendSetting.nopopDate + "]")

            //配信曜日フィルタ
            if (!isMatchPopupDay(dow, sendSetting.popupDay)) {
                LogUtil.d(TAG, "isMatchPopupDay -> false")
                continue
            }

            //配信時間帯フィルタ
            val startMin = LibraryUtil.hhmm2minutes(sendSetting.popupStartTime)
            val endMin = LibraryUtil.hhmm2minutes(sendSetting.popupEndTime)
            // Both ends of the range are inclusive. A window whose start is after its end is an
            // empty range and matches no time.
            if (nowMin in startMin..endMin) {
                //祝日配信除外
                if (sendSetting.isNopopNatlholiday == 1 && isHoliday) {
                    LogUtil.d(TAG, "isHoliday -> true")
                    continue
                }
                //配信除外日
                if (isMatchNopopDate(nowDateHyphen, sendSetting.nopopDate)) {
                    LogUtil.d(TAG, "isMatchNopopDate -> true")
                    continue
                }

                //有効コンテンツ
                return true
            } else {
                LogUtil.d(TAG, "starttime/endtime -> false")
            }
        }
        return false
    }

    /**
     * popupDay is a ";"-separated list of the days on which popup is allowed. The current day code
     * is turned into its string form and must match one entry exactly.
     */
    private fun isMatchPopupDay(dow: Int, popupDay: String): Boolean {
        //曜日フィルタ
        val nopopDayList = popupDay.split(";")
        val dowStr = LibraryUtil.code2dowstr(dow)
        return nopopDayList.contains(dowStr)
    }

    /**
     * Each entry must equal the yyyy-MM-dd string exactly, so a date written in another format
     * never excludes anything.
     */
    private fun isMatchNopopDate(date: String, nopopDate: String): Boolean {
        //配信除外日フィルタ
        val nopopDateList = nopopDate.split(";")
        return nopopDateList.contains(date)
    }

    /**
     * Bounds are UTC timestamps with a literal Z, and both ends are inclusive. An empty bound
     * becomes 0: from = 0 always passes, and to = 0 means no end. A bound that fails to parse
     * makes the content invalid.
     */
    private fun isMatchPubFromTo(from: String, to: String): Boolean {
        //公開期間フィルタ
        val now = Date().time

        LogUtil.d(TAG, "isMatchPubFromTo  from:$from  to:$to")
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        try {
            val fromMilli =  if(from.isNotEmpty()) sdf.parse(from)?.time ?: 0 else 0
            val toMilli  =   if(to.isNotEmpty()) sdf.parse(to)?.time ?: 0 else 0
            if(now >= fromMilli
                && (toMilli == 0.toLong() || now <= toMilli)) {
                return true
            }
        } catch (e: Exception) {
            LogUtil.d(TAG, "  parse error $e")
        }
        return false
    }

    /**
     * Taking the milliseconds modulo Int.MAX_VALUE keeps the value non-negative and within Int
     * range.
     */
    private fun createUniqueId(): Int = (System.currentTimeMillis() % Int.MAX_VALUE).toInt()

    /**
     * Returns the decoded image and a square crop of it. An empty URL or no connection returns two
     * nulls before any request is made.
     */
    private fun downloadImage(imageUrl: String?, rect: String?): Pair<Bitmap?, Bitmap?> {
        LogUtil.d(TAG, "downloadImage() start")

        if (imageUrl == null || imageUrl.isEmpty()) {
            LogUtil.d(TAG, "downloadImage() end")
            return Pair(null, null)
        }

        if (!isNetworkConnected()) {
            LogUtil.d(TAG, "downloadImage() network is disabled.")
            LogUtil.d(TAG, "downloadImage() end")
            return Pair(null, null)
        }

        try {
            val remote = URL(imageUrl)
            val connection = remote.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()

            // The finally block disconnects whether decoding succeeds or throws. decodeStream
            // returns null for data it cannot decode, and the elvis branch then returns two nulls.
            val orgBitmap = try {
                connection.inputStream.use { BitmapFactory.decodeStream(it) }
            } finally {
                connection.disconnect()
            } ?: run {
                LogUtil.d(TAG, "downloadImage() end")
                return Pair(null, null)
            }

            // The default crop is the centre half of the width over the full height, given as
            // fractions of the image size.
            var left = 0.25
            var top = 0.0
            var width = 0.5
            var height = 1.0
            // rect holds four ";"-separated fractions: left, top, width and height. Any other
            // count keeps the defaults. A non-numeric part throws NumberFormatException, which the
            // IllegalArgumentException handler catches.
            if (rect?.isNotEmpty() ?: false) {
                rect?.split(";")?.let {
                    when (it.size) {
                        4 -> {
                            left = it[0].toDouble()
                            top = it[1].toDouble()
                            width = it[2].toDouble()
                            height = it[3].toDouble()
                        }
                    }
                }
            }
            // The crop is made square around its centre. For a 400x800 image with the defaults:
            // left 100, top 0, width 200 and height 800. Width is smaller than height, so top
            // moves down by 300 and height becomes 200, giving a 200x200 square at (100, 300).
            left *= orgBitmap.width
            top *= orgBitmap.height
            width *= orgBitmap.width
            height *= orgBitmap.height
            if (width < height) {
                top += (height - width) / 2.0
                height = width
            } else if (height < width) {
                left += (width - height) / 2.0
                width = height
            }
            // createBitmap throws IllegalArgumentException if the region falls outside the image,
            // which the later handler turns into two nulls.
            val icon = Bitmap.createBitmap(
                    orgBitmap,
                    left.roundToInt(),
                    top.roundToInt(),
                    width.roundToInt(),
                    height.roundToInt()
            )

            val metrics = context.resources.displayMetrics
            // The target is 64 dp in pixels, so a density of 2.0 gives 128. Crops smaller than
            // that are scaled up, and larger crops are kept at their own size.
            val px = (64 * metrics.density).roundToInt()
            val thumbnail = if (px > icon.width)
                Bitmap.createScaledBitmap(icon, px, px, false)
            else
                icon

            // First is the full image for the expanded style, second is the square crop for the
            // large icon; every failure path returns two nulls, so the notification still posts,
            // only without images.
            return Pair(orgBitmap, thumbnail)
        } catch (e: IOException) {
            Log.w(TAG, "failed to download image.")
            Log.w(TAG, e)
            LogUtil.d(TAG, "downloadImage end")

            return Pair(null, null)
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "failed to create thumbnail.")
            Log.w(TAG, e)
            LogUtil.d(TAG, "downloadImage end")

            return Pair(null, null)
        }
    }

    private fun isNetworkConnected(): Boolean {
        val cm = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // When there is no active network, activeNetworkInfo is null and this reports false.
        return cm.activeNetworkInfo?.isConnected ?: false
    }
}
