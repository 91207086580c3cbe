/*
 * Suspend action that records the SSID of a stamp-full notice in StampRepository, using the
 * manager only for its context.
 */
package jp.lorvizo.townwifi.notification.type

import jp.lorvizo.townwifi.data.repository.StampRepository
import jp.lorvizo.townwifi.notification.NotificationManager
import kotlinx.coroutines.CoroutineScope

internal class SaveLastSsidNotifiedFull(
    private val manager: NotificationManager,
    private val full: CaptiveNotificationType.StampFull,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = StampRepository.get(manager.context)
        // The value saved is the ssid of the StampFull notice given at construction.
        repository.setLastSsidNotifiedFull(full.ssid)
    }
}
