/*
 * Hands the local ID and the response's connection to the service's IP-filling use case.
 */
package jp.lorvizo.townwifi.service.captive

import java.util.UUID

internal suspend fun fillIpAfterAuthentication(
    service: CaptiveService,
    localId: UUID,
    response: Authenticator.AuthenticationResponse
) {

    service.fillIpToConnectionUseCase(localId, response.connection)
}
