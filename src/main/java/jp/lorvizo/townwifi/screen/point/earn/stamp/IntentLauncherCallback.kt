/*
 * A no-op ActivityResult callback; any result passed to it is ignored.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import androidx.activity.result.ActivityResult

private object IntentLauncherCallback : (ActivityResult) -> Unit {
    override fun invoke(it: ActivityResult) {
    }
}
