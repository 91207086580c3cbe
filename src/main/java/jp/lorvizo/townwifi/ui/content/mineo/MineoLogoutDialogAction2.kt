/*
 * A second singleton () -> Unit that can fill any callback parameter.
 */
package jp.lorvizo.townwifi.ui.content.mineo

internal object MineoLogoutDialogAction2 : () -> Unit {
  // No-op action.
  public override operator fun invoke() {
  }
}
