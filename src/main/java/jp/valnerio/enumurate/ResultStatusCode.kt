/*
 * Gives each result an integer code: every BB_ERROR_ entry has a negative code and every other
 * entry a positive one.
 */
package jp.valnerio.enumurate

/**
 * What BbManager tells the app through IBbManager.notification.
 */
enum class ResultStatusCode(val code: Int) {
    BB_APIKEY_AUTHORIZED(100),
    BB_TERMS_AGREED(101),
    BB_TERMS_NOTAGREED(102),
    BB_DEBUG(900),
    BB_ERROR_INVALID_APIKEY(-100),
    BB_ERROR_NETWORK(-101),
    BB_ERROR_PERMISSION_DENIED(-102),
    BB_ERROR_REALM_UNAVAILABLE(-103),
}
