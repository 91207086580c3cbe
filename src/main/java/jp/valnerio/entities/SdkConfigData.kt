/*
 * Stores the SDK configuration in Realm. It holds switches for encryption, shared beacon
 * detection, consent and log sending, and timings for beacon scans, geofencing, status checks and
 * location requests, each with a default. The primary key id defaults to 1, so writes that keep
 * the default id refer to the same row. Units differ between fields: the two location intervals
 * are in milliseconds (180000 is 180 seconds), while scan_by_distance_interval is in seconds.
 * convert() copies every field into a LocalSdkConfigData.
 */
package jp.valnerio.entities

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import jp.valnerio.entities.local.LocalSdkConfigData

/**
 * Realmで使用するSDKコンフィギュレーション
 */
@RealmClass
open class SdkConfigData : RealmObject() {
    /**
     * 固定値
     */
    @PrimaryKey
    open var id : Int = 1

    /**
     * SDKが利用する情報を暗号化するか
     */
    open var isSecurityMode : Boolean = false

    /**
     * 共有ビーコン検知を利用するか
     */
    open var isDetectSharedBeacon: Boolean = false

    /**
     * 同意取得ダイアログを表示するか
     */
    open var isTermsAgreed: Boolean = true

    /**
     * 利用規約画面を表示するか
     */
    open var isAgreementNotRequired: Boolean = false

    /**
     * BehaviorLog送信可否
     */
    open var disableBehaviorLog: Boolean = false

    /**
     * ビーコンスキャン時間
     */
    open var scanDuration : Int = 20

    /**
     * スキャン停止時間
     */
    open var scanInterval : Int = 5

    /**
     * Geofence動作時のスキャン時間
     */
    open var geofenceDuration : Int = 300

    /**
     * Geofence動作時のスキャン停止時間
     */
    open var geofenceInterval : Int = 5

    /**
     * Geofence動作時の位置情報取得間隔
     */
    open var locationLogInterval : Int = 300

    /**
     * Immediately BEACON RSSI補正値
     */
    open var correctImm : Double = 0.0

    /**
     * NEAR BEACON RSSI補正値
     */
    open var correctNear : Double = 0.0

    /**
     * 距離計算によるスキャンを行う場合に、ビーコン情報を取得する頻度(sec)。
     */
    open var scan_by_distance_interval : Long = 0

    /**
     * SDK動作状態チェック周期
     */
    open var getStatusInterval: Int = 600

    /**
     * リアルタイムログ送信可否
     */
    open var disableRealtimeSendlogs: Boolean = false

    /**
     * デバッグ用の最大ログ保持個数設定
     */
    open var maxNumberOfLogs: Int = 1000

    /**
     * 位置情報ログ取得可否
     */
    open var disableLocationOnExitLog: Boolean = false

    /**
     * ビーコンスキャンモード
     */
    open var bleScanMode: Int = 0

    /**
     * 位置情報取得優先度
     */
    open var locationPriority: Int = 104

    /**
     * 取得間隔(ミリ秒)
     */
    open var locationIntervalMillis: Long = 180000L

    /**
     * 位置情報の高速取得間隔(ミリ秒)
     */
    open var locationFastestIntervalMillis: Long = 120000L

    /**
     * RealmオブジェクトをLocalSdkConfigDataに変換する。
     * @return 変換後のLocalSdkConfigData。
     */
    internal fun convert() : LocalSdkConfigData {
        // Arguments are positional and must follow the LocalSdkConfigData constructor order. Many
        // neighbors share a type, such as scanDuration and scanInterval or the two millisecond
        // intervals, so swapping two of them would still compile and would go unnoticed.
        return LocalSdkConfigData(
                id, isSecurityMode, isDetectSharedBeacon, isTermsAgreed, isAgreementNotRequired,
                disableBehaviorLog, scanDuration, scanInterval, geofenceDuration, geofenceInterval,
                locationLogInterval, correctImm, correctNear, scan_by_distance_interval,
                getStatusInterval, disableRealtimeSendlogs, maxNumberOfLogs,
                disableLocationOnExitLog, bleScanMode, locationPriority, locationIntervalMillis,
                locationFastestIntervalMillis)
    }
}
