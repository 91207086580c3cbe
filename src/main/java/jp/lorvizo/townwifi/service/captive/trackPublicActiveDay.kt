/*
 * Calls the service's active-day tracking use case with the PUBLIC type.
 */
package jp.lorvizo.townwifi.service.captive

import jp.lorvizo.townwifi.model.realm.UserActiveDay

internal suspend fun trackPublicActiveDay(service: CaptiveService) {
    service.trackUserActiveDayUseCase(UserActiveDay.Type.PUBLIC)
}
