/*
 * Exposes a Unit-input activity-result launcher as a suspend function; each call forwards the
 * launcher and input to invokeSuspendLaunch.
 */
package jp.lorvizo.townwifi.screen.main

import androidx.activity.compose.ManagedActivityResultLauncher

internal class LaunchFunctionReference(
    private val launcher: ManagedActivityResultLauncher<Unit, *>,
) : suspend (Unit) -> Unit {
    override suspend fun invoke(input: Unit) {
        invokeSuspendLaunch(launcher, input)
    }
}
