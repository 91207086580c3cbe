/*
 * Another stateless, argument-free callback; invoking it has no effect.
 */
package jp.lorvizo.townwifi.ui.widget.error

// No-op callback
internal object ComposableSingletonsPointErrorDialogKt12 : Function0<Unit> {
  override operator fun invoke() {
  }

}
