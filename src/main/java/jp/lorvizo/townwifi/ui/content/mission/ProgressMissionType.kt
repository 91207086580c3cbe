/*
 * Separates daily progress missions from cumulative ones.
 */
package jp.lorvizo.townwifi.ui.content.mission

enum class ProgressMissionType {
  DAILY,
  CUMULATIVE
}
