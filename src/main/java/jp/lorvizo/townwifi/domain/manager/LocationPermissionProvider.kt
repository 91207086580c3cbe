/*
 * Reads and writes the remembered permission state through one Prefs entry that every subclass
 * instance shares, and leaves the live check to subclasses: the Activity variant calls
 * LocationPermission.check and the Context variant calls checkRoughly. The companion builds the
 * permission list for the runtime request dialog.
 */
package jp.lorvizo.townwifi.domain.manager

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import jp.lorvizo.townwifi.data.prefs.Prefs
import jp.lorvizo.townwifi.model.LocationPermission

/**
 * 位置情報許可状態を提供するプロバイダ
 */
internal abstract class LocationPermissionProvider {
    /**
     * 直近で記憶している位置情報許可状態
     */
    val lastKnownPermission: LocationPermission?
        get() = Prefs.locationPermission.get()

    /**
     * 今回の位置情報許可状態を記憶する
     * @param permission 今回の位置情報許可状態
     */
    fun rememberPermission(permission: LocationPermission) {
        // Nothing here caches the value, so lastKnownPermission returns this write on its next
        // read from any provider instance.
        Prefs.locationPermission.blockingPut(permission)
    }

    /**
     * 現在の位置情報許可状態を取得する。サブクラスに実装させる
     * @return 現在の位置情報許可状態
     */
    abstract fun checkPermission(): LocationPermission

    /**
     * Activityから位置情報許可状態を提供するクラスが欲しいときは、こちらのクラスを使う
     */
    class FromActivity(private val activity: Activity): LocationPermissionProvider() {
        override fun checkPermission(): LocationPermission =
            LocationPermission.check(activity)
    }

    /**
     * Contextから位置情報許可状態を提供するクラスが欲しいときは、こちらのクラスを使う
     */
    class FromContext(private val context: Context): LocationPermissionProvider() {
        override fun checkPermission(): LocationPermission =
            LocationPermission.checkRoughly(context)
    }

    /**
     * Both getters build a new array on each access, so callers may change the result freely. API
     * 29 gives three entries with ACCESS_BACKGROUND_LOCATION last, while any other SDK_INT, older
     * or newer, gives only the two foreground ones.
     */
    companion object {
        /**
         * ランタイムパーミッションダイアログでリクエストすべきパーミッションを定義
         * @return パーミッション
         */
        val permissions: Array<String>
            get() = when (Build.VERSION.SDK_INT) {
                // Android 10 ではバックグラウンド位置情報も合わせてリクエストする
                29 -> foregroundPermissions + Manifest.permission.ACCESS_BACKGROUND_LOCATION
                else -> foregroundPermissions
            }

        /**
         * ランタイムパーミッションダイアログでリクエストすべきForegroundパーミッションを定義
         * @return フォアグラウンドパーミッション
         */
        val foregroundPermissions: Array<String>
            get() = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
    }
}
