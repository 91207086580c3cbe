/*
 * Discards script results where only the evaluation's side effects matter.
 */
package jp.lorvizo.moogle.browser

internal class IgnoringJavaScriptCallback : JavaScriptCallback {
    override fun onReceiveValue(value: String?) {
    }
}
