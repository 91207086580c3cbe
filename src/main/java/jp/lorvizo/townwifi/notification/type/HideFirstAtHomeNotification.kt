/*
 * Action run with a NotificationManager that marks the first-at-home notification as hidden in
 * StampRepository.
 */
package jp.lorvizo.townwifi.notification.type

import jp.lorvizo.townwifi.data.repository.StampRepository
import jp.lorvizo.townwifi.notification.NotificationManager
import kotlinx.coroutines.runBlocking

internal object HideFirstAtHomeNotification : (NotificationManager) -> Unit {
    override fun invoke(manager: NotificationManager) {
        // runBlocking holds the calling thread until the suspend write completes.
        runBlocking {
            StampRepository.get(manager.context).setFirstAtHomeNotificationVisible(false)
        }
    }
}
