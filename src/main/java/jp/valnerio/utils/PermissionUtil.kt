/*
 * Maps the app's location permission state to a LocationPermission value for the running OS level.
 * getLocationPermission picks a rule by SDK level and asks checkPermission about each permission
 * it needs. checkPermission logs the result and queries ContextCompat, treating anything below API
 * 23 as granted.
 */
package jp.valnerio.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Build
import androidx.core.content.ContextCompat
import jp.valnerio.enumurate.LocationPermission

internal class PermissionUtil {
    companion object {
        private var TAG: String? = "PermissionUtil"
        /**
         * 位置情報許可の確認
         */
        fun getLocationPermission(context: Context): LocationPermission {
            // There are three tiers: API 29+ tells background access apart, API 23–28 maps fine
            // access alone to ALWAYS or NOT, and anything older falls through to ALWAYS.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // API 29以上は「常に許可」を判定
                val backgroundGranted = checkPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                val fineGranted = checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                // Background access counts only together with fine access, so background without
                // fine yields NOT.
                return if(backgroundGranted && fineGranted) {
                    LocationPermission.ALWAYS
                } else if(fineGranted) {
                    LocationPermission.USING_APP
                } else {
                    LocationPermission.NOT
                }
            } else {
                // OSバージョンチェック
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // 権限チェック
                    return if (
                        checkPermission(
                            context,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    ) LocationPermission.ALWAYS else LocationPermission.NOT
                }
            }
            // OSバージョンがAndroid6.0未満の場合は許可扱い
            return LocationPermission.ALWAYS
        }

        /**
         * 権限の確認
         */
        private fun checkPermission(context: Context, permission: String): Boolean {
            LogUtil.d(TAG, "checkLocationPermission")

            // OSバージョンチェック
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // 権限チェック
                if (ContextCompat.checkSelfPermission(context, permission)
                    != PERMISSION_GRANTED) {
                    LogUtil.d(TAG, "権限なし(ACCESS_FINE_LOCATION)")

                    return false
                }
                LogUtil.d(TAG, "権限あり(ACCESS_FINE_LOCATION)")
            }

            // Reached both below API 23, where no runtime check exists, and when the grant check
            // passed.
            return true
        }
    }
}
