package jp.lorvizo.moogle.browser

/**
 * Receives the result of a script; null when there is none.
 */
interface JavaScriptCallback {
    fun onReceiveValue(value: String?)
}
