/*
 * Singleton no-op () -> Unit action that does nothing when invoked.
 */
package jp.lorvizo.townwifi.ui.content.settings.notification

private object NotificationSettingsContentPreviewEmptyAction2 : () -> Unit {
    override fun invoke() {}
}
