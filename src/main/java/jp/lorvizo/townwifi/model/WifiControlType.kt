/*
 * Maps each control mode to a stored numeric id, a pair of auto-connection and auto-authentication
 * flags, and two string resources. Lookups fall back to DEFAULT.
 */
package jp.lorvizo.townwifi.model

import androidx.annotation.StringRes
import jp.lorvizo.townwifi.R

enum class WifiControlType(
    val id: Int,
    val autoConnection: Boolean,
    val autoAuthentication: Boolean,
    @StringRes val actionResId: Int,
    @StringRes val statusResId: Int
) {
    /**
     * 自動接続＋自動認証
     */
    AUTH_AND_CONNECTION(
        0,
        true,
        true,
        R.string.wifi_control_action_auth_and_connection,
        R.string.wifi_control_auth_and_connection
    ),

    /**
     * 自動接続
     */
    CONNECTION_ONLY(
        3,
        true,
        false,
        R.string.wifi_control_action_connection_only,
        R.string.wifi_control_connection_only
    ),

    /**
     * 自動認証のみ
     */
    NG(
        2,
        false,
        true,
        R.string.wifi_control_action_auth_only,
        R.string.wifi_control_auth_only
    );

    companion object {
        val DEFAULT = AUTH_AND_CONNECTION

        /**
         * The ids are 0, 3 and 2, not positions in the enum; an unknown id such as 1 returns
         * AUTH_AND_CONNECTION.
         */
        fun find(id: Int) = entries.firstOrNull { it.id == id } ?: DEFAULT

        /**
         * No constant has both flags false, so findByControl(false, false) returns DEFAULT.
         */
        fun findByControl(autoConnection: Boolean, autoAuthentication: Boolean) = entries
            .firstOrNull { it.autoConnection == autoConnection && it.autoAuthentication == autoAuthentication }
            ?: DEFAULT
    }
}

/**
 * A null receiver yields DEFAULT, the same fallback that find uses.
 */
fun WifiControlType?.orDefault() = this ?: WifiControlType.DEFAULT
