/*
 * Invokes the service's active-day tracking use case with the ALL type.
 */
package jp.lorvizo.townwifi.service.captive

import jp.lorvizo.townwifi.model.realm.UserActiveDay

internal suspend fun trackAllActiveDay(service: CaptiveService) {
    service.trackUserActiveDayUseCase(UserActiveDay.Type.ALL)
}
