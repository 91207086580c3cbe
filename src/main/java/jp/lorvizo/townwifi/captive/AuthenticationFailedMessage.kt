/*
 * Builds a failure log line with the response's connection, result category, message and exception
 * safeMessage; the exception part prints null when none is set.
 */
package jp.lorvizo.townwifi.captive

import jp.lorvizo.townwifi.extensions.safeMessage

internal class AuthenticationFailedMessage(
    private val response: Authenticator.AuthenticationResponse
) : () -> String {
    override fun invoke(): String {
        return "authentication failed ${response.connection}, " +
            "category=${response.result.category}, " +
            "message=${response.result.message}, " +
            "exception=${response.result.exception?.safeMessage}"
    }
}
