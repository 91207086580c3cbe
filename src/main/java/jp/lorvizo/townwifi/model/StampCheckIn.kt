/*
 * Models the check-in screen state: disabled with a reason, loaded with a locality and its status,
 * or a load error.
 */
package jp.lorvizo.townwifi.model

sealed class StampCheckIn {
    // チェックインは無効
    data class Disabled(val reason: Reason): StampCheckIn() {
        enum class Reason { Disabled, NotGranted }
    }

    // 読み込み完了 (地域名とチェックインの状況)
    data class Loaded(val locality: String, val status: StampCheckInStatus) : StampCheckIn()

    // 読み込み失敗
    data object Error : StampCheckIn()
}
