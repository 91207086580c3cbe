/*
 * Supplies one stateless, argument-free callback whose invocation does nothing.
 */
package jp.lorvizo.townwifi.ui.widget.error

// No-op callback
internal object ComposableSingletonsPointErrorDialogKt11 : Function0<Unit> {
  override operator fun invoke() {
  }

}
