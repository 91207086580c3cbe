/*
 * Two launch variants, and only TREAT sets isMrecVisible to true.
 */
package jp.lorvizo.townwifi.model

enum class AppLaunchPointPattern(val isMrecVisible: Boolean) {
    CONTROL(isMrecVisible = false),
    TREAT(isMrecVisible = true),
}
