/*
 * Error types for ad initialization, loading and showing, each carrying a message.
 */
package jp.lorvizo.townwifi.domain.manager.ad

sealed class AdError(message: String) : Exception(message) {
    class InitializeFailure(message: String) : AdError(message)
    class LoadFailure(message: String) : AdError(message)
    class ShowFailure(message: String) : AdError(message)
}
