/*
 * Builds, on invocation, a log line naming the authentication response's connection.
 */
package jp.lorvizo.townwifi.captive

internal class AuthenticatedMessage(
    private val response: Authenticator.AuthenticationResponse
) : () -> String {
    override fun invoke(): String {
        return "authenticated ${response.connection}"
    }
}
