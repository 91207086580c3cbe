/*
 * Builds a success log line with the response's connection and result category, leaving out
 * message and exception.
 */
package jp.lorvizo.townwifi.captive

internal class AuthenticationSucceededMessage(
    private val response: Authenticator.AuthenticationResponse
) : () -> String {
    override fun invoke(): String {
        return "authentication succeeded ${response.connection}, category=${response.result.category}"
    }
}
