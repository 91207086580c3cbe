/*
 * A no-op callback taking Unit; invoking it ignores its argument.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

private object ApplicationDetailsSettingsLauncherCallback : (Unit) -> Unit {
    override fun invoke(it: Unit) {
    }
}
