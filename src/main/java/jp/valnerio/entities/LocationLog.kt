/*
 * Stores one location log record in Realm: coordinates, altitude, the acch and acca readings,
 * timestamps, an event kind, a time zone and a debug text. convert() copies it into a
 * LocalLocationLog.
 */
package jp.valnerio.entities

import io.realm.RealmObject
import io.realm.annotations.RealmClass
import io.realm.annotations.Required
import java.util.TimeZone
import jp.valnerio.entities.local.LocalLocationLog

/**
 * Realmで使用する位置情報ログ
 */
@RealmClass
open class LocationLog : RealmObject() {
    /**
     * 緯度
     */
    open var latitude : Double = 0.0

    /**
     * 経度
     */
    open var longitude : Double = 0.0

    /**
     * 取得時刻 (UNIX時間)
     */
    open var locationDate : Long = 0

    /**
     * ログイベント種別
     */
    open var eventKind : Int = 0

    /**
     * ログ作成日時
     */
    open var localTime : Long = 0

    /**
     * 高度（精度高）
     */
    open var altitude : Double = 0.0

    /**
     * ACCスバール（精度高）
     */
    open var  acch : Float = 0.0f

    /**
     * ACCスカラー（精度高）
     */
    open var  acca : Float = 0.0f

    /**
     * タイムゾーン
     */
    @Required
    open var  timezone : String = ""

    /**
     * デバッグログメッセージ
     */
    @Required
    open var debug : String = ""

    /**
     * Runs on every construction, so a new record carries the default time zone ID in effect at
     * that moment (for example Asia/Tokyo) unless timezone is assigned later.
     */
    init {
        val tz = TimeZone.getDefault()
        timezone = tz.id
        debug = ""
    }

    /**
     * RealmオブジェクトをLocalLocationLogに変換する。
     * @return 変換後のLocalLocationLog。
     */
    internal fun convert() : LocalLocationLog {
        // Arguments are positional, so this order must match the LocalLocationLog constructor.
        return LocalLocationLog(eventKind, latitude, longitude, altitude, acch, acca, locationDate,
                localTime, timezone, debug)
    }
}
