/*
 * Stateless helpers, all in a companion object, that read device and locale details, decode beacon
 * identifiers from raw scan bytes, and judge how close a beacon is from its signal strength. They
 * also flatten stored group, user group and content entities into info objects and prune their id
 * relations, measure distances and test region boxes on latitude and longitude, and format times,
 * dates and weekday codes. Proximity checks run from isProximityMatch through getProximityDistance
 * to getProximityDistanceMeter, compared against thresholds in Define. The only shared value is
 * TAG, used for logging.
 */
package jp.valnerio.utils

import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import jp.valnerio.Define
import jp.valnerio.entities.coordination.ContentInfo
import jp.valnerio.entities.coordination.ContentSendSettingInfo
import jp.valnerio.entities.coordination.GroupInfo
import jp.valnerio.entities.coordination.UserGroupInfo
import jp.valnerio.entities.local.LocalBeaconGroup
import jp.valnerio.entities.local.LocalContents
import jp.valnerio.entities.local.LocalGeofenceInfo
import jp.valnerio.entities.local.LocalTargetBeaconInfo
import jp.valnerio.entities.local.LocalUserGroup

class LibraryUtil {

    companion object {
        private val TAG = LibraryUtil::class.java.simpleName

        /**
         * getModelName
         *
         * デバイスのモデル名を返します。
         *
         * @return String Retrieve Device Model name [Manufacturer + Model]
         */
        internal fun getModelName(): String {
            return Build.MANUFACTURER + " " + Build.MODEL
        }

        /**
         * From Android N the first entry of the configuration's locale list is used; older
         * versions fall back to the single locale field.
         */
        internal fun getLocale(context: Context): Locale {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.resources.configuration.locales.get(0)
            } else {
                context.resources.configuration.locale
            }
        }

        /**
         * getLanguage
         *
         * デバイスの言語を返します。
         *
         * @return String Retrieve Language [EX: "en","ja"]
         */
        internal fun getLanguage(context: Context): String {
            val locale = getLocale(context)
            return locale.getLanguage()
        }

        /**
         * getCountry
         *
         * デバイスの国を返します。
         *
         * @return String Retrieve Country [EX: "US","JP"]
         */
        internal fun getCountry(context: Context): String {

            val locale = getLocale(context)
            return locale.getCountry()
        }

        /**
         * Only the low 8 bits of d are used, as two uppercase hex digits with a leading zero kept:
         * 10 gives "0A" and 0xAF gives "AF".
         */
        internal fun convertIntToHex2(d: Int): String {
            val hexChar = CharArray(2)
            hexChar[0] = Character.forDigit(d shr 4 and 0x0f, 16)
            hexChar[1] = Character.forDigit(d and 0x0f, 16)
            return String(hexChar).uppercase()
        }

        /**
         * Reads the 16 bytes at indices 9 to 24 and prints them as 8-4-4-4-12 uppercase hex
         * groups. The array must hold at least 25 bytes, or indexing throws.
         */
        internal fun getUuid(scanRecord: ByteArray): String {
            return convertIntToHex2(scanRecord[9].toInt() and 0xFF) +
                    convertIntToHex2(scanRecord[10].toInt() and 0xFF) +
                    convertIntToHex2(scanRecord[11].toInt() and 0xFF) +
                    convertIntToHex2(scanRecord[12].toInt() and 0xFF) +
                    "-" +
                    convertIntToHex2(scanRecord[13].toInt() and 0xFF) +
                    convertIntToHex2(scanRecord[14].toInt() and 0xFF) +
                    "-" +
                    convertIntToHex2(scanRecord[15].toInt() and 0xFF) +
                    convertIntToHex2(scanRecord[16].toInt() and 0xFF) +
                    "-" +
                    convertIntToHex2(scanRecord[17].toInt() and 0xFF) +
                    convertIntToHex2(scanRecord[18].toInt() and 0xFF) +
                    "-" +
                    convertIntToHex2(scanRecord[19].toInt() and 0xFF) +
                    convertIntToHex2(scanRecord[20].toInt() and 0xFF) +
                    convertIntToHex2(scanRecord[21].toInt() and 0xFF) +
                    convertIntToHex2(scanRecord[22].toInt() and 0xFF) +
                    convertIntToHex2(scanRecord[23].toInt() and 0xFF) +
                    convertIntToHex2(scanRecord[24].toInt() and 0xFF)
        }

        /**
         * Big-endian value from bytes 25 and 26: bytes 0x01 and 0x2C give 256 + 44 = 300. The
         * result always lies in 0 to 65535.
         */
        internal fun getMajor(scanRecord: ByteArray): Int {
            var major = (scanRecord[25].toInt() and 0xff) shl 8
            major = major or (scanRecord[26].toInt() and 0xff)
            return major
        }

        /**
         * Same big-endian decoding as getMajor, but from bytes 27 and 28.
         */
        internal fun getMinor(scanRecord: ByteArray): Int {
            var minor = (scanRecord[27].toInt() and 0xff) shl 8
            minor = minor or (scanRecord[28].toInt() and 0xff)
            return minor
        }

        /**
         * getAdId
         *
         * デバイスの広告IDです。
         *
         * @param context コンテキスト
         * @return 広告ID
         */
        internal fun getAdId(context: Context): String {
            // Any exception, including the one the library throws when it is called on the main
            // thread, is caught and ends in an empty string. So callers cannot tell a failure from
            // limited ad tracking.
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                if (adInfo != null && !adInfo.isLimitAdTrackingEnabled) {
                    LogUtil.d(TAG, "adid: " + adInfo.id)
                    return adInfo.id
                } else {
                    LogUtil.d(TAG, "adidは許可されていないため取得できません")
                    return ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        /**
         * Proximity UNKNOWN accepts any signal. Each other level accepts the measured level or any
         * closer one: NEAR passes for IMMEDIATE or NEAR. Any proximity value outside the four
         * constants returns false.
         */
        internal fun isProximityMatch(proximity: Int, rssi: Int, power: Int): Boolean {
            val distance = getProximityDistance(rssi, power)
            if (proximity == Define.ATBMS_PROXIMITY_UNKNOWN) {
                return true
            }
            val dist = getProximityDistance(rssi, power)
            if (proximity == Define.ATBMS_PROXIMITY_IMMEDIATE) {
                if (dist == Define.ATBMS_PROXIMITY_IMMEDIATE) {
                    return true
                }
            } else if (proximity == Define.ATBMS_PROXIMITY_NEAR) {
                if (dist == Define.ATBMS_PROXIMITY_IMMEDIATE || dist == Define.ATBMS_PROXIMITY_NEAR) {
                    return true
                }
            } else if (proximity == Define.ATBMS_PROXIMITY_FAR) {
                if (dist == Define.ATBMS_PROXIMITY_IMMEDIATE || dist == Define.ATBMS_PROXIMITY_NEAR || dist == Define.ATBMS_PROXIMITY_FAR) {
                    return true
                }
            }
            return false
        }

        // get proximity(Define.ATBMS_PROXIMITY)
        private fun getProximityDistance(rssi: Int, txPower: Int): Int {
            // Thresholds are strict, so a distance exactly equal to ATBMS_DISTANCE_IMMEDIATE is
            // classed as NEAR, not IMMEDIATE.
            val distance = getProximityDistanceMeter(rssi, txPower)
            LogUtil.d(TAG, String.format("rssi:%d  txPower:%d  distance:%f  [%s]", rssi, txPower, distance, getProximityString(distance)))
            return if (distance < Define.ATBMS_DISTANCE_IMMEDIATE) {
                Define.ATBMS_PROXIMITY_IMMEDIATE
            } else if (distance < Define.ATBMS_DISTANCE_NEAR) {
                Define.ATBMS_PROXIMITY_NEAR
            } else {
                Define.ATBMS_PROXIMITY_FAR
            }
        }

        /**
         * Log-distance estimate with exponent 2. For example, txPower -59 and rssi -79 give (20 /
         * 20) = 1, so 10^1 = 10 m, while rssi equal to txPower gives 1 m. A stronger rssi than
         * txPower gives less than 1 m.
         */
        internal fun getProximityDistanceMeter(rssi: Int, txPower: Int): Double {
            // 距離(m) = 10 ^ ((txPower - rssi) / 20)
            val log = (txPower - rssi) / (10.0 * 2.0)
            val distance = Math.pow(10.0, log)
            return distance
        }

        /**
         * Uses the same thresholds as getProximityDistance, so the logged label matches the
         * returned proximity.
         */
        private fun getProximityString(distance: Double): String {
            return if (distance < Define.ATBMS_DISTANCE_IMMEDIATE) {
                "Immediate"
            } else if (distance < Define.ATBMS_DISTANCE_NEAR) {
                "Near"
            } else {
                "Far"
            }
        }

        internal fun isBluetoothEnabled(): Boolean {
            // A device with no Bluetooth adapter reports false rather than failing.
            val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter() ?: return false
            return if (!mBluetoothAdapter.isEnabled) {
                false
            } else true
        }

        /**
         * Related contents and user groups are reduced to their ids, in the order the entity holds
         * them.
         */
        internal fun convertBeaconGroupToGroupInfo(group: LocalBeaconGroup): GroupInfo {
            val mGroupInfo = GroupInfo(
                group.id,
                group.name,
                group.type,
                group.extraInfo,
                group.contents.map { it.id },
                group.userGroups.map { it.id }
                )
            return mGroupInfo
        }

        internal fun convertUserGroupToUserGroupInfo(userGroup: LocalUserGroup): UserGroupInfo {
            val mUserGroupInfo = UserGroupInfo(
                userGroup.id,
                userGroup.name,
                userGroup.extraInfo,
                userGroup.groupId,
                userGroup.contents.map{ it.id }
            )
            return mUserGroupInfo
        }

        /**
         * A null popup interval becomes 0. The group and user group ids are not read from the
         * content but supplied by the caller.
         */
        internal fun convertContentToContentInfo(
            content: LocalContents,
            groupId: Long,
            userGroupId: Long
        ): ContentInfo {

            val mContentInfo = ContentInfo(
                content.id,
                content.contentUrl,
                content.contentRichUrl,
                content.contentImageUrl,
                content.contentTitle,
                content.contentMessage,
                content.contentThumbnailRect,
                content.contentPopupInterval ?: 0,
                content.contentPopupEvent,
                content.contentPubFrom,
                content.contentPubTo,
                content.sendSettings.map { ContentSendSettingInfo(
                    it.popupDay,
                    it.popupStartTime,
                    it.popupEndTime,
                    it.isNopopNatlholiday,
                    it.nopopDate,
                ) },
                groupId,
                userGroupId
            )
            return mContentInfo
        }

        /**
         * Mutates the passed user groups in place: each keeps only content ids present in
         * contents. Those left with no ids are dropped from the returned list, but the callers'
         * objects stay changed.
         */
        internal fun filterUnnotifyUserGroupRelation(userGroups: List<UserGroupInfo>, contents: List<ContentInfo>): List<UserGroupInfo> {
            val contentIdList = contents.map { it.id }
            userGroups.forEach{
                it.contentIds = it.contentIds.filter{ contentIdList.contains(it) }
            }
            return userGroups.filterNot { it.contentIds.isEmpty() }
        }

        /**
         * Also prunes in place, keeping only content ids and user group ids that appear in the
         * given lists. Unlike the user group filter, groups left with empty lists are still
         * returned, and the same list instance comes back.
         */
        internal fun filterUnnotifyGroupRelation(
            groups: List<GroupInfo>,
            userGroups: List<UserGroupInfo>,
            contents: List<ContentInfo>
        ): List<GroupInfo> {
            val contentIdList = contents.map { it.id }
            val userGroupIdList = userGroups.map { it.id }
            groups.forEach{
                it.contentIds = it.contentIds.filter{ contentIdList.contains(it) }
                it.userGroupIds = it.userGroupIds.filter{ userGroupIdList.contains(it) }
            }
            return groups
        }


        /**
         * Comma-joined group ids, such as "1,2,3". No groups give an empty string.
         */
        internal fun getGroupIdsString(beacon: LocalTargetBeaconInfo): String {
            return beacon.groups.map{ it.id.toString() }.joinToString(",")
        }

        internal fun getGroupIdsString(geofence: LocalGeofenceInfo): String {
            return geofence.groups.map{ it.id.toString() }.joinToString(",")
        }

        /**
         * "09:30" gives 9 * 60 + 30 = 570. Input without exactly one colon, or with a part that is
         * not an integer, gives -1. The hour and minute are not range-checked, so "25:99" gives
         * 1599.
         */
        internal fun hhmm2minutes(hhmm: String): Int {
            val data = hhmm.split(":")
            if (data.size != 2) {
                // 形式が違う
                return -1
            }
            return try {
                val h = data[0].toInt()
                val m = data[1].toInt()
                h * 60 + m
            } catch (e: Exception) {
                // 上手く数値に変換できない場合
                -1
            }
        }


        internal fun deg2rad(deg: Double): Double {
            return deg * Math.PI / 180.0
        }

        /**
         * Haversine central angle between the two points, multiplied by the constant 6378137.0.
         * The result is arc length on a sphere of that radius, in the same unit as the constant.
         * Identical points give 0.
         */
        internal fun getDistance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
            val lat1Rad = deg2rad(lat1)
            val lng1Rad = deg2rad(lng1)
            val lat2Rad = deg2rad(lat2)
            val lng2Rad = deg2rad(lng2)

            return 2 * asin(
                sqrt(
                    sin((lat1Rad - lat2Rad) / 2).pow(2.0) +
                            cos(lat1Rad) * cos(lat2Rad) *
                            sin((lng1Rad - lng2Rad) / 2).pow(2.0))) * 6378137.0
        }


        /**
         * The array is read in groups of four values: a northern latitude, a western longitude, a
         * southern latitude and an eastern longitude. The point matches if it falls inside any
         * box, edges included. With 24 values there are six boxes; for example, latitude 40 and
         * longitude 140 fall inside the first box.
         */
        internal fun IsJapanRegion(lat: Double, lng: Double): Boolean {
            var box = doubleArrayOf(
                45.72887,
                138.380721,
                23.416199,
                148.892639,
                38.435093,
                131.834541,
                29.798797,
                138.703858,
                34.790457,
                129.150175,
                28.670263,
                131.85,
                28.670263,
                126.412357,
                25.673748,
                131.59596,
                25.866294,
                122.814081,
                23.893647,
                126.412357,
                33.438053,
                127.952609,
                31.32178,
                129.160175
            )
            var i = 0
            // Stops once fewer than four values remain, so an incomplete trailing group is never
            // read.
            while (i <= box.size - 4) {
                if (lat <= box[i] &&
                    lat >= box[i + 2] &&
                    lng >= box[i + 1] &&
                    lng <= box[i + 3]
                ) {
                    return true
                }
                i = i + 4
            }
            return false
        }

        /**
         * Only a 32-character string is hyphenated. Each insert index counts the hyphens already
         * added, which yields 8-4-4-4-12 groups. Any other length comes back uppercased but
         * otherwise unchanged.
         */
        internal fun normalizeUUID(uuid: String): String {
            val str = uuid.uppercase()
            if(str.count() == 32) {
                val sb = StringBuilder(str)
                sb.insert(8, "-")
                sb.insert(13, "-")
                sb.insert(18, "-")
                sb.insert(23, "-")
                return sb.toString()
            }
            return str
        }

        /**
         * From Android O, authorization requires notifications enabled for the app, the channel to
         * exist, and the channel's importance not to be NONE. From KitKat up to before O only the
         * app-level switch counts. Older versions always get 9.
         */
        internal fun getNotificationAuthorizationStatus(context: Context, channelId: String): Int {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                val mNotificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val channel = mNotificationManager.getNotificationChannel(channelId)
                return if(!NotificationManagerCompat.from(context).areNotificationsEnabled()
                    || channel == null
                    || channel.importance == NotificationManager.IMPORTANCE_NONE) {
                    0 // Not authorized	// 許可されていない
                }else {
                    1 // Authorized	// 許可されている
                }

            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                return if(NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                    1 // Authorized	// 許可されている
                }else {
                    0 // Not authorized	// 許可されていない
                }
            }
            return 9    // Undetermined	// 未定義
        }


        /**
         * Uses the calendar date in Tokyo time, not the device zone, as yyyyMMdd. One is added
         * because Calendar months start at 0.
         */
        internal fun getNowDate(): String {
            val tz = TimeZone.getTimeZone("Asia/Tokyo")
            val calendar = Calendar.getInstance(tz)
            return String.format("%04d%02d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
        }

        /*
         * Unix TimeStamp
         */
        internal fun getUnixTimestamp(): Long {
            // Whole seconds since the epoch; milliseconds are dropped by integer division.
            return System.currentTimeMillis() / 1000L
        }

        /**
         * Codes follow java.util.Calendar DAY_OF_WEEK numbering, where SUNDAY is 1. Any other
         * value gives an empty string.
         */
        internal fun code2dowstr(code: Int): String {
            return when (code) {
                1 -> {"Sun"}
                2 -> {"Mon"}
                3 -> {"Tue"}
                4 -> {"Wed"}
                5 -> {"Thu"}
                6 -> {"Fri"}
                7 -> {"Sat"}
                else -> {""}
            }
        }
    }
}
