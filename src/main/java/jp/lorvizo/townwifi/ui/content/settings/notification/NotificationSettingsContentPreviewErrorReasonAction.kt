/*
 * Singleton (MineoErrorReason) -> Unit callback that ignores its reason and does nothing.
 */
package jp.lorvizo.townwifi.ui.content.settings.notification

import jp.lorvizo.townwifi.model.error.MineoErrorReason

private object NotificationSettingsContentPreviewErrorReasonAction : (MineoErrorReason) -> Unit {
    override fun invoke(it: MineoErrorReason) {}
}
