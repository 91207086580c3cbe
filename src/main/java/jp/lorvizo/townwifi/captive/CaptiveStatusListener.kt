/*
 * Callback that receives a captive status change with both the new and previous status.
 */
package jp.lorvizo.townwifi.captive

interface CaptiveStatusListener {
    fun onStatusChanged(current: CaptiveService.CaptiveStatus, previous: CaptiveService.CaptiveStatus)
}
