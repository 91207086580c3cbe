/*
 * Holds the SDK's shared constants in one companion object. These cover backend endpoint URLs
 * built from a single host, timers, distance and location thresholds, status and proximity codes,
 * error messages, and keys for preferences, notifications and dialogs. Public const members are
 * the part that apps can read. Internal vals stay inside the module.
 */
package jp.valnerio

public class Define {

    public companion object {

        /**
         * Because this is a public const, its value is inlined into calling code at compile time,
         * so callers must be rebuilt to see a change.
         */
        public const val ATBMS_LOCATION_EXPIRE_TIME = 30000

        /**
         * Zero marks an unknown proximity; the known codes are 1 to 3, listed further down in this
         * object.
         */
        internal val ATBMS_PROXIMITY_UNKNOWN = 0
        internal val ATBMS_RANGE_ID_DEFAULT = 0


        /**
         * Zero is the normal user status; the other two status codes, 1 and 2, appear further
         * down.
         */
        internal val USER_STATUS_NORMAL = 0


        internal val ATBMS_VERSION = "1.7.16"

        // Backend API host; the system property jp.valnerio.url (PREF_KEY_URL's key) points it elsewhere.
        internal  val ATBMS_SERVER_HOST          = System.getProperty("jp.valnerio.url") ?: "https://api-sdk.example"
        // Backend API URLs
        internal val ATBMS_SERVER_REQUEST_GET_MONITORING_BEACON_LIST = "$ATBMS_SERVER_HOST/bbsdkapi/v1/get_monitoring_beacons"  //変数使う
        /**
         * Each endpoint is the host joined to a fixed path once, when the companion object
         * initializes. Changing the system property after that point leaves these strings
         * unchanged.
         */
        internal  val ATBMS_SERVER_REQUEST_GET_WILDCARD_BEACON_INFO  = "$ATBMS_SERVER_HOST/bbsdkapi/v1/get_wildcard_beaconinfo" //変数使う
        internal val ATBMS_SERVER_REQUEST_AUTH_APIKEY                = "$ATBMS_SERVER_HOST/bbsdkapi/v1/auth_apikey" //変数使う

        internal val ATBMS_SERVER_REQUEST_SEND_BEACONLOG             = "$ATBMS_SERVER_HOST/bbsdkapi/v1/send_logs" //変数使う
        internal val ATBMS_SERVER_REQUEST_ADDBEACON                  = "$ATBMS_SERVER_HOST/bbsdkapi/v1/add_beacon" //変数使う

        internal val ATBMS_SERVER_REQUEST_USER_STATUS  = "$ATBMS_SERVER_HOST/bbsdkapi/v1/get_status" //変数使う

        internal val ATBMS_SERVER_REQUEST_REGISTER_DEVICE_TOKEN  = "$ATBMS_SERVER_HOST/bbsdkapi/v1/register_device_token" //変数使う

        internal val ATBMS_SERVER_REQUEST_TERMSOFUSE  = "$ATBMS_SERVER_HOST/bbsdkapi/v1/terms_of_use" //変数

        internal val ATBMS_SERVER_REQUEST_GET_NOTIFIED_CONTENTS  = "$ATBMS_SERVER_HOST/bbsdkapi/v1/get_notified_contents" //変数

        // Use for Basic Authentication strings.
        internal val ATBMS_SERVER_BASICAUTH_USER = "YOUR_BASIC_AUTH_USER"
        internal val ATBMS_SERVER_BASICAUTH_PASS = "YOUR_BASIC_AUTH_PASSWORD"


        internal val USER_STATUS_NOTPAY = 1
        internal val USER_STATUS_DETECT_BEACON_EXCEEDED = 2

        /**
         * 10 * 60 * 1000L = 600000, ten minutes in milliseconds; the L suffix keeps the product a
         * Long.
         */
        internal val ATBMS_BEACONLOG_SEND_INTERVAL = 10 * 60 * 1000L

        /**
         * 60 * 1000 = 60000, one minute; unlike the send interval above, this is an Int.
         */
        internal val ATBMS_BEACON_EXIT_TIME = 60*1000
        /**
         * 3 * 60 * 1000 = 180000, three minutes, three times the beacon exit time.
         */
        internal val ATBMS_DELETE_WILDCARD_DETECTED_BEACON_TIME = 3*60*1000

        internal val ATBMS_LOCATION_MOVED_THRESHOLD = 0.00003 // about 3 meter

        /**
         * 10 * 60 * 1000 = 600000, the same ten minutes as the beacon log interval but typed as
         * Int rather than Long.
         */
        internal val ATBMS_CHECK_USER_STATUS_DURATION =  10*  60*1000
        internal val ATBMS_BEACON_LOCATIONGAP_TOLERANCE = 5E-3
        /**
         * IMMEDIATE is below NEAR, so the two split distances into three bands; for example, 1.5
         * lies above 0.2 and below 3.0.
         */
        internal val ATBMS_DISTANCE_IMMEDIATE = 0.2
        internal val ATBMS_DISTANCE_NEAR = 3.0

        internal val ATBMS_UPDATE_INTERVAL_DEFAULT = 120

        //call sendLogs api interval
        internal val BB_SENDLOGS_INTERVAL = 1 * 24 * 60 * 60 * 1000L  // 24h

        /**
         * This is a Float, unlike the Double thresholds above, so comparisons against it must use
         * a Float.
         */
        internal val BB_GEOFENCE_LOCATION_ACC_THRESHOLD = 1000.0f // 1km
        internal val BB_GEOFENCE_ENTER_TIME = 10000
        /**
         * 20000 is twice the 10000 enter time, so exit takes longer to settle than entry.
         */
        internal val BB_GEOFENCE_EXIT_TIME = 20000

        internal val BB_SENDLOG_RETRY_MAX = 3

        internal val BB_INFREQUENTLY_TASK_INTERVAL = 1 * 60 * 1000

        /**
         * 15 * 60 * 1000L = 900000, fifteen minutes as a Long.
         */
        internal val BB_PERIODIC_WORKER_INTERVAL = 15 * 60 * 1000L

        /**
         * Codes rise with distance, from 1 to 3, so a smaller code means closer.
         */
        internal val ATBMS_PROXIMITY_IMMEDIATE = 1
        internal val ATBMS_PROXIMITY_NEAR = 2
        internal val ATBMS_PROXIMITY_FAR = 3

        internal val UNKNOWN_BDADDRESS = "UNKNOWN"


        internal val MSG_NETWORK_ERROR = "Network Error."
        internal val MSG_REALM_ERROR = "Realm Error."
        internal val MSG_UNKNOWN_ERROR = "Unknown Error."

        // Keys for Push Notification
        //JSON
        internal val KEY_NOTIFIED_RESPONSE_BODY = "key.notified.response.body"

        //Shared Preference group: bb setting
        internal val PREF_FILE_BB_SETTING = "jp.valnerio.setting.pref"
        internal val PREF_KEY_URL = "jp.valnerio.url"

        //SharedPreference group: location
        internal val PREF_FILE_BB_LOCATION = "jp.valnerio.location.pref"
        internal  val PREF_KEY_RANGE_ID = "key.bb.location.rangeId"
        internal val PREF_KEY_UPDATE_INTERVAL = "key.bb.location.updateInterval"

        //SharedPreference group: bb test
        internal val PREF_FILE_BB_TEST = "jp.valnerio.test.pref"
        internal val PREF_KEY_BEACONLIST_JSON = "key.bb.test.beaconlistjson"


        /**
         * Being public const, this key can be used by apps in annotations and when branches.
         */
        public const val KEY_BB_API_KEY = "key.bb.settings.apiKey"//public
        public const val KEY_BB_NOTIFICATION_ICON_ID = "key.bb.notification.icon.id"//public

        public const val KEY_BB_ENABLE_FOREGROUND_SERVICE = "key.bb.service.foreground"//public
        /**
         * 10 * 1000L = 10000, and the duration below has the same value.
         */
        public const val ATBMS_LOCATION_REQUEST_INTERVAL = 10*1000L//public
        public const val ATBMS_LOCATION_REQUEST_DURATION = 10*1000L//public
        /**
         * Priority codes 1 and 2 leave 0 unused by this pair.
         */
        public const val BB_LOCATION_PRIORITY_GPS = 1//public
        public const val BB_LOCATION_PRIORITY_BALANCEDPOWER = 2//public



        internal val KEY_DIALOG_TITLE = "key.bb.dialog.title"
        internal val KEY_DIALOG_MESSAGE = "key.bb.dialog.message"
        internal val KEY_DIALOG_STYLE = "key.bb.dialog.style"

        public const val KEY_BB_AUTO_NOTIFY_BEACON_CONTENT_KEY = "key.bb.autoNotifyBeaconContent.key"//public
        public const val KEY_BB_NOTIFICATION_TITLE = "key.bb.notification.title"//public
        public const val KEY_BB_NOTIFICATION_TEXT = "key.bb.notification.text"//public
        public const val KEY_BB_NOTIFICATION_CHANNELNAME = "key.bb.notification.channelname"//public
        public const val KEY_BB_NOTIFICATION_GROUPKEY = "key.bb.notification.groupkey"//public

        internal val CHANNEL_ID_FG_SERVICE_OLD = "bb_systems"
        internal val CHANNEL_ID_NOTIFICATION = "bb_notifications"
        internal val CHANNEL_ID_FG_SERVICE = "bb_systems_nobadge"

        /**
         * Push is 0 and view is 1, so these log types are distinct small integers.
         */
        public const val CONTENT_LOG_PUSH = 0//public
        public const val CONTENT_LOG_VIEW = 1//public

        /**
         * ALL is -1, outside the 0 and 1 used by the specific categories, so it cannot collide
         * with either.
         */
        public const val SEND_CATEGORY_ALL = -1//public
        public const val SEND_CATEGORY_LOCATION = 0//public
        public const val SEND_CATEGORY_REMOTE = 1//public

        internal val WORKER_TAG = "jp.valnerio.worker"


    }
}
